/*
 * Reads and writes GeneralApiResponseModel as JSON with LoganSquare. parse walks the top-level
 * object and sends each value to parseField. parseField fills "data" through the Data mapper and
 * reads "message" and "status" as strings. There is no parent mapper here, so any other key is
 * dropped. serialize writes only the fields that are non-null.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class GeneralApiResponseModel$$JsonObjectMapper extends JsonMapper<GeneralApiResponseModel> {
  /**
   * Resolved once when the class loads; shared by parse and serialize.
   */
  private static final JsonMapper<GeneralApiResponseModel.Data> dataMapper = LoganSquare.mapperFor(GeneralApiResponseModel.Data.class);

  @Override
  public final GeneralApiResponseModel parse(JsonParser jp) throws java.io.IOException {
    GeneralApiResponseModel _instance = new GeneralApiResponseModel();

    if (jp.getCurrentToken() == null) {
        jp.nextToken();
    }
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
  public final void parseField(GeneralApiResponseModel instance, String fieldName, JsonParser jp) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      instance.setData(dataMapper.parse(jp));
    } else if ("message".equals(fieldName)) {
      // getValueAsString(null) turns scalars into text, so a numeric status such as 200 is stored
      // as "200", while JSON null, an object or an array gives null.
      instance.setMessage(jp.getValueAsString((String) null));
    } else if ("status".equals(fieldName)) {
      instance.setStatus(jp.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(GeneralApiResponseModel object, JsonGenerator jgen, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    // The nested object is written with its own braces (true), and skipped entirely when null, so
    // a response without data has no "data" key.
    if (object.getData() != null) {
      jgen.writeFieldName("data");
      dataMapper.serialize(object.getData(), jgen, true);
    }

    // Null strings are left out rather than written as JSON null.
    if (object.getMessage() != null) {
      jgen.writeStringField("message", object.getMessage());
    }

    if (object.getStatus() != null) {
      jgen.writeStringField("status", object.getStatus());
    }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
