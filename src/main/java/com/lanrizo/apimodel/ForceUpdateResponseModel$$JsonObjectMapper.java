/*
 * Converts ForceUpdateResponseModel to and from JSON with LoganSquare's Jackson streaming API.
 * parse walks the top-level object key by key and hands each value to parseField. parseField reads
 * "data" through the Data mapper and passes every other key to the BaseResponseModel mapper, so
 * inherited fields land on the same instance. serialize writes "data" first, then lets the parent
 * mapper append its fields inside the same open object.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ForceUpdateResponseModel$$JsonObjectMapper extends JsonMapper<ForceUpdateResponseModel> {
  /**
   * Looked up once when the class loads and reused for inherited keys, both when reading and when
   * writing.
   */
  private static final JsonMapper<BaseResponseModel> parentObjectMapper = LoganSquare.mapperFor(BaseResponseModel.class);
  private static final JsonMapper<ForceUpdateResponseModel.Data> dataMapper = LoganSquare.mapperFor(ForceUpdateResponseModel.Data.class);

  @Override
  public final ForceUpdateResponseModel parse(JsonParser jp) throws java.io.IOException {
    ForceUpdateResponseModel _instance = new ForceUpdateResponseModel();

    // A fresh parser has no current token yet, so it is advanced once; a parser already placed on
    // a value by an outer mapper is left where it is.
    if (jp.getCurrentToken() == null) {
        jp.nextToken();
    }
    // Any value that is not an object, such as JSON null, gives null; skipChildren consumes an
    // array value so the caller's parser stays in step.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(_instance, fieldName, jp);
      // Skips any object or array value that parseField left unread, such as one under an unknown
      // key; after a nested parse the parser sits on END_OBJECT, and there skipChildren does
      // nothing.
      jp.skipChildren();
    }
    return _instance;
  }

  @Override
  public final void parseField(ForceUpdateResponseModel instance, String fieldName, JsonParser jp) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      instance.setData(dataMapper.parse(jp));
      // Returning here keeps "data" from also reaching the parent mapper.
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jp);
  }

  @Override
  public final void serialize(ForceUpdateResponseModel object, JsonGenerator jgen, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    if (object.getData() != null) {
      jgen.writeFieldName("data");
      dataMapper.serialize(object.getData(), jgen, true);
    }

    // Passing false makes the parent write its fields into this object instead of opening its own.
    parentObjectMapper.serialize(object, jgen, false);

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
