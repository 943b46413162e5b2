/*
 * Reads and writes one size option, a JSON object with product_stock_details_id and
 * product_stock_name, as FilterResponseModel.Data.Size. parse loops over the keys and passes each
 * one to parseField, which stores the two known keys as strings and ignores the rest. serialize
 * writes back only the non-null ones, id first, then name. size_select stays out of the JSON in
 * both directions.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FilterResponseModel$Data$Size$$JsonObjectMapper extends JsonMapper<FilterResponseModel.Data.Size> {

  @Override
  public final FilterResponseModel.Data.Size parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel.Data.Size instance = new FilterResponseModel.Data.Size();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object element in the size array yields null here, and the Data mapper still adds
      // that null to its list.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // A key other than the two known ones may hold an object or array, and this call skips over
      // it so the loop's next token is the following key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public final void parseField(FilterResponseModel.Data.Size instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("product_stock_details_id".equals(fieldName)) {
      // Numbers are turned into their text form, for example 30 into "30". A JSON null or an
      // object under this key gives null.
      instance.setProduct_stock_details_id(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_name".equals(fieldName)) {
      instance.setProduct_stock_name(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Size object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getProduct_stock_details_id() != null) {
      jsonGenerator.writeStringField("product_stock_details_id", object.getProduct_stock_details_id());
    }
    if (object.getProduct_stock_name() != null) {
      jsonGenerator.writeStringField("product_stock_name", object.getProduct_stock_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
