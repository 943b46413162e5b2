/*
 * Reads and writes one store option, a JSON object with vendor_id and vendor_store_name, as
 * FilterResponseModel.Data.Store. parse moves through the keys and lets parseField keep the two
 * known strings, skipping any other key together with its value. serialize writes each of them
 * back only when it is non-null. vendor_select is not carried in the JSON in either direction.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FilterResponseModel$Data$Store$$JsonObjectMapper extends JsonMapper<FilterResponseModel.Data.Store> {

  @Override
  public final FilterResponseModel.Data.Store parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel.Data.Store instance = new FilterResponseModel.Data.Store();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Returns null for a non-object element, which then sits as a null entry in the Data
      // mapper's store list.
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
  public final void parseField(FilterResponseModel.Data.Store instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("vendor_id".equals(fieldName)) {
      // getValueAsString turns a numeric vendor id such as 7 into "7" and gives null for a JSON
      // null.
      instance.setVendor_id(jsonParser.getValueAsString((String) null));
    } else if ("vendor_store_name".equals(fieldName)) {
      instance.setVendor_store_name(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Store object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // vendor_id is written before vendor_store_name, whatever order the input had.
    if (object.getVendor_id() != null) {
      jsonGenerator.writeStringField("vendor_id", object.getVendor_id());
    }
    if (object.getVendor_store_name() != null) {
      jsonGenerator.writeStringField("vendor_store_name", object.getVendor_store_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
