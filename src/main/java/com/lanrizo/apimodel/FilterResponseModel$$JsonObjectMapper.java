/*
 * Reads and writes FilterResponseModel as JSON using Jackson's streaming parser and generator,
 * under LoganSquare's JsonMapper contract. parse walks the object key by key and passes each value
 * to parseField. parseField stores message and status as strings and hands the data object to the
 * Data mapper. serialize writes the same three keys back and leaves out any that are null.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FilterResponseModel$$JsonObjectMapper extends JsonMapper<FilterResponseModel> {
  /**
   * Looked up once when the class loads, and shared by parse and serialize for the nested data
   * object.
   */
  private static final JsonMapper<FilterResponseModel.Data> DATA_MAPPER = LoganSquare.mapperFor(FilterResponseModel.Data.class);

  @Override
  public final FilterResponseModel parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel instance = new FilterResponseModel();
    // A parser that has not been read yet has no current token, so it is advanced once. A caller
    // already on the opening brace, such as a parent mapper, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other value, such as a JSON null or an array, is skipped over and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over a value that parseField left unread, such as an unknown key holding an object
      // or array. For a value already consumed, the call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public final void parseField(FilterResponseModel instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      instance.setData(DATA_MAPPER.parse(jsonParser));
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.getValueAsString((String) null));
    } else if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      DATA_MAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    if (object.getStatus() != null) {
      jsonGenerator.writeStringField("status", object.getStatus());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
