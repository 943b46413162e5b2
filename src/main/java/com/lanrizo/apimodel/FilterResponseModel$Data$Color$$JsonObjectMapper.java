/*
 * Reads and writes one color option, a JSON object with the string keys color_id and color_name,
 * as FilterResponseModel.Data.Color. parse loops over the keys and routes each one through
 * parseField, skipping values it does not know. serialize writes each key only when its field is
 * non-null, so an option with no name comes out as {"color_id":...} alone. color_select is not
 * part of the JSON.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FilterResponseModel$Data$Color$$JsonObjectMapper extends JsonMapper<FilterResponseModel.Data.Color> {

  @Override
  public final FilterResponseModel.Data.Color parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel.Data.Color instance = new FilterResponseModel.Data.Color();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object element in the color array becomes a null list entry through this return.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public final void parseField(FilterResponseModel.Data.Color instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("color_id".equals(fieldName)) {
      // A numeric id such as 5 is kept as the string "5". A JSON null leaves the field null.
      instance.setColor_id(jsonParser.getValueAsString((String) null));
    } else if ("color_name".equals(fieldName)) {
      instance.setColor_name(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Color object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The writes are independent, so either key may be missing from the output.
    if (object.getColor_id() != null) {
      jsonGenerator.writeStringField("color_id", object.getColor_id());
    }
    if (object.getColor_name() != null) {
      jsonGenerator.writeStringField("color_name", object.getColor_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
