/*
 * Maps a JSON object with an app_review number and a nested data object onto
 * UserWalletResponseModel. The nested object is handed to the mapper for
 * UserWalletResponseModel.Data. parse drives the field loop and parseField routes each key.
 * serialize mirrors this: it always writes app_review and writes data only when it is set.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserWalletResponseModel$$JsonObjectMapper extends JsonMapper<UserWalletResponseModel> {
  
  /**
   * Looked up once when this class initializes and shared by every parse and serialize call.
   */
  private static final JsonMapper<UserWalletResponseModel.Data> COM_PIGI_APIMODEL_USERWALLETRESPONSEMODEL_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserWalletResponseModel.Data.class);
  
  @Override
  public final UserWalletResponseModel parse(JsonParser jp) throws IOException {
    UserWalletResponseModel object = new UserWalletResponseModel();
    if (jp.getCurrentToken() == null){jp.nextToken();}
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // After a nested data object the parser already sits on that object's closing brace, so this
      // skip does nothing there. It matters only for structures that were left unread.
      jp.skipChildren();
    }
    return object;
  }
  
  
  @Override
  public final void parseField(UserWalletResponseModel object, String fieldName, JsonParser jp) throws IOException {
    if ("app_review".equals(fieldName)) {
      object.setApp_review(jp.getValueAsInt());
    }
    else if ("data".equals(fieldName)) {
      // The nested mapper consumes the whole object. If data is JSON null or not an object, it
      // returns null, which replaces any earlier value.
      object.setData(COM_PIGI_APIMODEL_USERWALLETRESPONSEMODEL_DATA__JSONOBJECTMAPPER.parse(jp));
    }
  }

  
  @Override
  public final void serialize(UserWalletResponseModel object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Written even when the JSON had no app_review, so a missing key comes back out as 0.
    jgen.writeNumberField("app_review", object.getApp_review());
    if (object.getData() != null) {
      // The key must be written before the nested value, and passing true makes the nested mapper
      // emit its own braces.
      jgen.writeFieldName("data");
      COM_PIGI_APIMODEL_USERWALLETRESPONSEMODEL_DATA__JSONOBJECTMAPPER.serialize(object.getData(), jgen, true);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
  
}
