/*
 * Converts GeneralApiResponseModel.Data between JSON and Java. parse loops over the object's keys,
 * and parseField assigns each of the thirteen known ones: four are read as double and narrowed to
 * float, free_charge is read as int, and the other eight are read as strings. serialize writes the
 * same thirteen keys. It always emits the five numeric ones but only the non-null strings, so
 * parsing and then serializing can add numeric keys that the input lacked, with value 0.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class GeneralApiResponseModel$Data$$JsonObjectMapper extends JsonMapper<GeneralApiResponseModel.Data> {
  @Override
  public final GeneralApiResponseModel.Data parse(JsonParser jp) throws java.io.IOException {
    GeneralApiResponseModel.Data _instance = new GeneralApiResponseModel.Data();

    if (jp.getCurrentToken() == null) {
        jp.nextToken();
    }
    // A JSON null "data" ends here, and the outer model stores null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(_instance, fieldName, jp);
      jp.skipChildren();
    }
    return _instance;
  }

  @Override
  public final void parseField(GeneralApiResponseModel.Data instance, String fieldName, JsonParser jp) throws java.io.IOException {
    if ("bulk_discount".equals(fieldName)) {
      // getValueAsDouble accepts numbers and numeric strings, so both 2.5 and "2.5" give 2.5f.
      // Narrowing to float can lose digits: 0.1 becomes the nearest float. Null, or text that is
      // not a number, gives 0.
      instance.setBulk_discount((float) jp.getValueAsDouble());
    } else if ("case1_credit_card_charge".equals(fieldName)) {
      instance.setCase1_credit_card_charge((float) jp.getValueAsDouble());
    } else if ("case1_upi_delivery_charge".equals(fieldName)) {
      instance.setCase1_upi_delivery_charge((float) jp.getValueAsDouble());
    } else if ("case2_credit_card_charge".equals(fieldName)) {
      instance.setCase2_credit_card_charge((float) jp.getValueAsDouble());
    } else if ("charge1".equals(fieldName)) {
      // This and the other string keys keep text as received; a numeric JSON value such as 40 is
      // stored as the text "40", and any arithmetic is left to callers.
      instance.setCharge1(jp.getValueAsString((String) null));
    } else if ("charge2".equals(fieldName)) {
      instance.setCharge2(jp.getValueAsString((String) null));
    } else if ("contact_us".equals(fieldName)) {
      instance.setContact_us(jp.getValueAsString((String) null));
    } else if ("free_charge".equals(fieldName)) {
      // Read with getValueAsInt, so a missing or null value leaves 0.
      instance.setFree_charge(jp.getValueAsInt());
    } else if ("free_delivery_amount".equals(fieldName)) {
      // Although its name reads like an amount, this key is kept as a string, not as a number.
      instance.setFree_delivery_amount(jp.getValueAsString((String) null));
    } else if ("max_wallet_price".equals(fieldName)) {
      instance.setMax_wallet_price(jp.getValueAsString((String) null));
    } else if ("order_price".equals(fieldName)) {
      instance.setOrder_price(jp.getValueAsString((String) null));
    } else if ("receiver_price".equals(fieldName)) {
      instance.setReceiver_price(jp.getValueAsString((String) null));
    } else if ("sender_price".equals(fieldName)) {
      instance.setSender_price(jp.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(GeneralApiResponseModel.Data object, JsonGenerator jgen, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    // Float fields have no null state, so they are always written; a value never received goes out
    // as 0.0.
    jgen.writeNumberField("bulk_discount", object.getBulk_discount());
    jgen.writeNumberField("case1_credit_card_charge", object.getCase1_credit_card_charge());
    jgen.writeNumberField("case1_upi_delivery_charge", object.getCase1_upi_delivery_charge());
    jgen.writeNumberField("case2_credit_card_charge", object.getCase2_credit_card_charge());

    // String fields are left out when null instead of being written as JSON null.
    if (object.getCharge1() != null) {
      jgen.writeStringField("charge1", object.getCharge1());
    }

    if (object.getCharge2() != null) {
      jgen.writeStringField("charge2", object.getCharge2());
    }

    if (object.getContact_us() != null) {
      jgen.writeStringField("contact_us", object.getContact_us());
    }

    // An int, so like the floats it is written even when it was never set.
    jgen.writeNumberField("free_charge", object.getFree_charge());

    if (object.getFree_delivery_amount() != null) {
      jgen.writeStringField("free_delivery_amount", object.getFree_delivery_amount());
    }

    if (object.getMax_wallet_price() != null) {
      jgen.writeStringField("max_wallet_price", object.getMax_wallet_price());
    }

    if (object.getOrder_price() != null) {
      jgen.writeStringField("order_price", object.getOrder_price());
    }

    if (object.getReceiver_price() != null) {
      jgen.writeStringField("receiver_price", object.getReceiver_price());
    }

    if (object.getSender_price() != null) {
      jgen.writeStringField("sender_price", object.getSender_price());
    }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
