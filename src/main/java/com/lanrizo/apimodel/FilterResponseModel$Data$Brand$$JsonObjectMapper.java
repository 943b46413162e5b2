/*
 * Reads and writes one brand option, a JSON object whose only known key is brand_name, as
 * FilterResponseModel.Data.Brand. parse loops over the keys and parseField keeps brand_name, so
 * any other key and its value are skipped. serialize writes brand_name back only when it is set.
 * The brand_select flag is not part of the JSON in either direction.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FilterResponseModel$Data$Brand$$JsonObjectMapper extends JsonMapper<FilterResponseModel.Data.Brand> {

  @Override
  public final FilterResponseModel.Data.Brand parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel.Data.Brand instance = new FilterResponseModel.Data.Brand();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // This null is what becomes a null entry in the Data mapper's Brand list when an element is
      // not an object.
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
  public final void parseField(FilterResponseModel.Data.Brand instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("brand_name".equals(fieldName)) {
      // getValueAsString gives text for any scalar, so a number 12 is stored as "12". A JSON null
      // or a nested object gives null.
      instance.setBrand_name(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Brand object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getBrand_name() != null) {
      jsonGenerator.writeStringField("brand_name", object.getBrand_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
