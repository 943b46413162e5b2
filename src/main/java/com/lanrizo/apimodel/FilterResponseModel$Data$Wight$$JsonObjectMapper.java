/*
 * Reads and writes one weight option as FilterResponseModel.Data.Wight. It uses the same two keys
 * as the size mapper, product_stock_details_id and product_stock_name. parse loops over the
 * object's keys, and parseField stores the two known ones as strings while unknown keys are
 * skipped. serialize writes back only the non-null fields. weight_select is not read from or
 * written to JSON.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FilterResponseModel$Data$Wight$$JsonObjectMapper extends JsonMapper<FilterResponseModel.Data.Wight> {

  @Override
  public final FilterResponseModel.Data.Wight parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel.Data.Wight instance = new FilterResponseModel.Data.Wight();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object element in the wight array comes back as null here and is added to the list
      // as null.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an unknown key's object or array value so the next token read by the loop is the
      // next key or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public final void parseField(FilterResponseModel.Data.Wight instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("product_stock_details_id".equals(fieldName)) {
      // A numeric id such as 42 is stored as "42". A JSON null or a nested value gives null.
      instance.setProduct_stock_details_id(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_name".equals(fieldName)) {
      instance.setProduct_stock_name(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Wight object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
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
