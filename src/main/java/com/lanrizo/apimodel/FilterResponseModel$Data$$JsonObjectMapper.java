/*
 * Maps the data object of the filter response to and from FilterResponseModel.Data. Each of its
 * five keys holds a JSON array. Each element of that array goes to the mapper for its option type,
 * and parseField gathers the results into an ArrayList. serialize writes each list back as an
 * array. The five option mappers are fetched once and used in both directions. The key "Brand" is
 * matched with its capital letter, while color, size, store and wight are lower case.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;

public final class FilterResponseModel$Data$$JsonObjectMapper extends JsonMapper<FilterResponseModel.Data> {
  /**
   * One mapper per option type, looked up once when the class loads. Both parseField and serialize
   * go through them.
   */
  private static final JsonMapper<FilterResponseModel.Data.Brand> BRAND_MAPPER = LoganSquare.mapperFor(FilterResponseModel.Data.Brand.class);
  private static final JsonMapper<FilterResponseModel.Data.Wight> WIGHT_MAPPER = LoganSquare.mapperFor(FilterResponseModel.Data.Wight.class);
  private static final JsonMapper<FilterResponseModel.Data.Size> SIZE_MAPPER = LoganSquare.mapperFor(FilterResponseModel.Data.Size.class);
  private static final JsonMapper<FilterResponseModel.Data.Color> COLOR_MAPPER = LoganSquare.mapperFor(FilterResponseModel.Data.Color.class);
  private static final JsonMapper<FilterResponseModel.Data.Store> STORE_MAPPER = LoganSquare.mapperFor(FilterResponseModel.Data.Store.class);

  @Override
  public final FilterResponseModel.Data parse(JsonParser jsonParser) throws java.io.IOException {
    FilterResponseModel.Data instance = new FilterResponseModel.Data();
    // Advances only when nothing has been read yet. When called for the value of the data key, the
    // parser already stands on the opening brace and stays there.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After each value has been read or skipped, the loop ends on the object's closing brace,
      // which is where the parent mapper expects the parser to be.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public final void parseField(FilterResponseModel.Data instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // Keys are compared exactly, so a lower-case "brand" matches no branch and its value is
    // skipped.
    if ("Brand".equals(fieldName)) {
      // Only an array builds a list. A JSON null, a string or an object under this key sets the
      // field to null and replaces any earlier value.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FilterResponseModel.Data.Brand> collection1 = new ArrayList<FilterResponseModel.Data.Brand>();
        // Each pass moves onto the next element and lets BRAND_MAPPER read it to its end. An
        // element that is not an object comes back as null and is still added. For example, ["x",
        // {"brand_name":"A"}] gives a list of two with null first. An empty array gives an empty
        // list, not null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FilterResponseModel.Data.Brand collection1Item = BRAND_MAPPER.parse(jsonParser);
          collection1.add(collection1Item);
        }
        instance.setBrand(collection1);
      } else {
        instance.setBrand(null);
      }
    } else if ("color".equals(fieldName)) {
      // The color, size, store and wight branches follow the same array rule as Brand, each with
      // its own mapper.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FilterResponseModel.Data.Color> collection1 = new ArrayList<FilterResponseModel.Data.Color>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FilterResponseModel.Data.Color collection1Item = COLOR_MAPPER.parse(jsonParser);
          collection1.add(collection1Item);
        }
        instance.setColor(collection1);
      } else {
        instance.setColor(null);
      }
    } else if ("size".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FilterResponseModel.Data.Size> collection1 = new ArrayList<FilterResponseModel.Data.Size>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FilterResponseModel.Data.Size collection1Item = SIZE_MAPPER.parse(jsonParser);
          collection1.add(collection1Item);
        }
        instance.setSize(collection1);
      } else {
        instance.setSize(null);
      }
    } else if ("store".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FilterResponseModel.Data.Store> collection1 = new ArrayList<FilterResponseModel.Data.Store>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FilterResponseModel.Data.Store collection1Item = STORE_MAPPER.parse(jsonParser);
          collection1.add(collection1Item);
        }
        instance.setStore(collection1);
      } else {
        instance.setStore(null);
      }
    } else if ("wight".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FilterResponseModel.Data.Wight> collection1 = new ArrayList<FilterResponseModel.Data.Wight>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FilterResponseModel.Data.Wight collection1Item = WIGHT_MAPPER.parse(jsonParser);
          collection1.add(collection1Item);
        }
        instance.setWight(collection1);
      } else {
        instance.setWight(null);
      }
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    // With false, only the fields are written, for a caller that opens and closes the object
    // itself. The top-level mapper passes true.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    ArrayList<FilterResponseModel.Data.Brand> lstBrand = object.getBrand();
    // A null list writes no key at all, while an empty list writes [], so null and empty stay
    // distinct in the output.
    if (lstBrand != null) {
      jsonGenerator.writeFieldName("Brand");
      jsonGenerator.writeStartArray();
      for (FilterResponseModel.Data.Brand object_element : lstBrand) {
        // Null elements are dropped. A list parsed from [null-producing element, object] is
        // written back with one element. Each element is written as a complete object, braces
        // included.
        if (object_element != null) {
          BRAND_MAPPER.serialize(object_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    ArrayList<FilterResponseModel.Data.Color> lstColor = object.getColor();
    if (lstColor != null) {
      jsonGenerator.writeFieldName("color");
      jsonGenerator.writeStartArray();
      for (FilterResponseModel.Data.Color object_element : lstColor) {
        if (object_element != null) {
          COLOR_MAPPER.serialize(object_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    ArrayList<FilterResponseModel.Data.Size> lstSize = object.getSize();
    if (lstSize != null) {
      jsonGenerator.writeFieldName("size");
      jsonGenerator.writeStartArray();
      for (FilterResponseModel.Data.Size object_element : lstSize) {
        if (object_element != null) {
          SIZE_MAPPER.serialize(object_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    ArrayList<FilterResponseModel.Data.Store> lstStore = object.getStore();
    if (lstStore != null) {
      jsonGenerator.writeFieldName("store");
      jsonGenerator.writeStartArray();
      for (FilterResponseModel.Data.Store object_element : lstStore) {
        if (object_element != null) {
          STORE_MAPPER.serialize(object_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    ArrayList<FilterResponseModel.Data.Wight> lstWight = object.getWight();
    if (lstWight != null) {
      // Keys come out in the order Brand, color, size, store, wight, whatever order they were read
      // in.
      jsonGenerator.writeFieldName("wight");
      jsonGenerator.writeStartArray();
      for (FilterResponseModel.Data.Wight object_element : lstWight) {
        if (object_element != null) {
          WIGHT_MAPPER.serialize(object_element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
