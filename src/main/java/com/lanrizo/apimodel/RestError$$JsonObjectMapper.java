/*
 * Converts between JSON and RestError through LoganSquare's JsonMapper contract, using Jackson's
 * streaming parser and generator. parse walks one object's fields and hands each value to
 * parseField, which fills message and status. serialize writes those fields back, leaving out a
 * null message.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RestError$$JsonObjectMapper extends JsonMapper<RestError> {
  
  @Override
  public final RestError parse(JsonParser jp) throws IOException {
    RestError object = new RestError();
    // A new parser has no current token yet, so it is advanced once. A parser already placed on
    // the object's start keeps its position.
    if (jp.getCurrentToken() == null){jp.nextToken();}
    // Anything other than an object start, such as JSON null or an array, gives null. skipChildren
    // consumes a whole array so the caller's stream stays aligned.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // Skips any object or array value that parseField left unread, including values of unknown
      // keys, so the next loop turn lands on a field name. For scalars it does nothing.
      jp.skipChildren();
    }
    return object;
  }
  
  
  @Override
  public final void parseField(RestError object, String fieldName, JsonParser jp) throws IOException {
    if ("message".equals(fieldName)) {
      // A JSON null or a nested structure gives the null default here.
      object.message = jp.getValueAsString((String) (null));
    }
    else if ("status".equals(fieldName)) {
      object.status = jp.getValueAsInt();
    }
  }

  
  @Override
  public final void serialize(RestError object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.message != null) {
      jgen.writeStringField("message", object.message);
    }
    // status is always written, so an error parsed without it serializes with status 0.
    jgen.writeNumberField("status", object.status);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
  
}
