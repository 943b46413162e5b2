/*
 * Maps the fourteen string fields of UserWalletResponseModel.Data to and from a flat JSON object.
 * parse runs the field loop and hands each key to parseField. parseField matches the key against a
 * fixed set of literals and calls the matching setter. serialize writes each non-null field back
 * under the same key. The JSON keys exist only as string literals in these two methods, so
 * renaming a key means editing both places.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserWalletResponseModel$Data$$JsonObjectMapper extends JsonMapper<UserWalletResponseModel.Data> {
  
  @Override
  public final UserWalletResponseModel.Data parse(JsonParser jp) throws IOException {
    UserWalletResponseModel.Data object = new UserWalletResponseModel.Data();
    // A new parser has no current token, so it is advanced once before the start-of-object check.
    if (jp.getCurrentToken() == null){jp.nextToken();}
    // Returns null for anything but an object. The outer mapper then stores that null as its data.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // Needed when a value is an object or array, for unknown and known keys alike.
      // getValueAsString does not consume a structure, so without this skip the loop would read
      // the structure's inner tokens as field names.
      jp.skipChildren();
    }
    return object;
  }
  
  
  @Override
  public final void parseField(UserWalletResponseModel.Data object, String fieldName, JsonParser jp) throws IOException {
    if ("display_message".equals(fieldName)) {
      // Every branch reads its value the same way. A JSON string is kept as is, and a number or
      // boolean becomes its text, so 25 becomes "25" and true becomes "true". JSON null or a
      // nested structure becomes null.
      object.setDisplay_message(jp.getValueAsString((String) (null)));
    }
    else if ("is_member".equals(fieldName)) {
      object.setIs_member(jp.getValueAsString((String) (null)));
    }
    else if ("main_wallet".equals(fieldName)) {
      object.setMain_wallet(jp.getValueAsString((String) (null)));
    }
    else if ("pigi_bank_description".equals(fieldName)) {
      object.setPigi_bank_description(jp.getValueAsString((String) (null)));
    }
    else if ("pigi_bank_note".equals(fieldName)) {
      object.setPigi_bank_note(jp.getValueAsString((String) (null)));
    }
    else if ("pigi_bank_title".equals(fieldName)) {
      object.setPigi_bank_title(jp.getValueAsString((String) (null)));
    }
    else if ("pigi_description".equals(fieldName)) {
      object.setPigi_description(jp.getValueAsString((String) (null)));
    }
    else if ("pigi_note".equals(fieldName)) {
      object.setPigi_note(jp.getValueAsString((String) (null)));
    }
    else if ("pigi_title".equals(fieldName)) {
      object.setPigi_title(jp.getValueAsString((String) (null)));
    }
    else if ("popup_status".equals(fieldName)) {
      object.setPopup_status(jp.getValueAsString((String) (null)));
    }
    else if ("referral_code".equals(fieldName)) {
      object.setReferral_code(jp.getValueAsString((String) (null)));
    }
    else if ("rs_wallet".equals(fieldName)) {
      object.setRs_wallet(jp.getValueAsString((String) (null)));
    }
    else if ("transaction_message".equals(fieldName)) {
      object.setTransaction_message(jp.getValueAsString((String) (null)));
    }
    else if ("wallet".equals(fieldName)) {
      object.setWallet(jp.getValueAsString((String) (null)));
    }
  }

  
  @Override
  public final void serialize(UserWalletResponseModel.Data object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Null fields are omitted rather than written as JSON null, so a parsed null and a missing key
    // serialize the same way. Keys are always written in this fixed alphabetical order, whatever
    // order they were read in.
    if (object.getDisplay_message() != null) {
      jgen.writeStringField("display_message", object.getDisplay_message());
    }
    if (object.getIs_member() != null) {
      jgen.writeStringField("is_member", object.getIs_member());
    }
    if (object.getMain_wallet() != null) {
      jgen.writeStringField("main_wallet", object.getMain_wallet());
    }
    if (object.getPigi_bank_description() != null) {
      jgen.writeStringField("pigi_bank_description", object.getPigi_bank_description());
    }
    if (object.getPigi_bank_note() != null) {
      jgen.writeStringField("pigi_bank_note", object.getPigi_bank_note());
    }
    if (object.getPigi_bank_title() != null) {
      jgen.writeStringField("pigi_bank_title", object.getPigi_bank_title());
    }
    if (object.getPigi_description() != null) {
      jgen.writeStringField("pigi_description", object.getPigi_description());
    }
    if (object.getPigi_note() != null) {
      jgen.writeStringField("pigi_note", object.getPigi_note());
    }
    if (object.getPigi_title() != null) {
      jgen.writeStringField("pigi_title", object.getPigi_title());
    }
    if (object.getPopup_status() != null) {
      jgen.writeStringField("popup_status", object.getPopup_status());
    }
    if (object.getReferral_code() != null) {
      jgen.writeStringField("referral_code", object.getReferral_code());
    }
    if (object.getRs_wallet() != null) {
      jgen.writeStringField("rs_wallet", object.getRs_wallet());
    }
    if (object.getTransaction_message() != null) {
      jgen.writeStringField("transaction_message", object.getTransaction_message());
    }
    if (object.getWallet() != null) {
      jgen.writeStringField("wallet", object.getWallet());
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
  
}
