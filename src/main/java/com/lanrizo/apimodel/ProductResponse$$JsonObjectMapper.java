/*
 * Converts ProductResponse to and from JSON. parse walks the top-level object. parseField reads
 * "data" as an array of CategoryResponseModel.Product, each element through the Product mapper,
 * and hands any other key to the BaseResponseModel mapper. serialize writes the array and then
 * lets the parent mapper add its fields inside the same object.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class ProductResponse$$JsonObjectMapper extends JsonMapper<ProductResponse> {
  /**
   * Both mappers are resolved once when the class loads; the parent one handles every key except
   * "data".
   */
  private static final JsonMapper<BaseResponseModel> parentObjectMapper = LoganSquare.mapperFor(BaseResponseModel.class);
  private static final JsonMapper<CategoryResponseModel.Product> productMapper = LoganSquare.mapperFor(CategoryResponseModel.Product.class);

  @Override
  public final ProductResponse parse(JsonParser jp) throws java.io.IOException {
    ProductResponse _instance = new ProductResponse();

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
  public final void parseField(ProductResponse instance, String fieldName, JsonParser jp) throws java.io.IOException {
    if ("data".equals(fieldName)) {
        // Any value that is not an array, such as JSON null or an object, sets data to null; the
        // caller's skipChildren then skips an object value.
        if (jp.getCurrentToken()==JsonToken.START_ARRAY) {
          ArrayList<CategoryResponseModel.Product> newList = new ArrayList<CategoryResponseModel.Product>();
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            // The parser is on the element's first token. A JSON null element makes the Product
            // mapper return null, and that null is added, so [{...}, null] yields a list of size
            // 2.
            newList.add(productMapper.parse(jp));
          }
          instance.setData(newList);
        } else {
          // Clears any earlier value, so a later non-array "data" key overrides an earlier array.
          instance.setData(null);
        }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jp);
    }
  }

  @Override
  public final void serialize(ProductResponse object, JsonGenerator jgen, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    List<CategoryResponseModel.Product> lslistProduct = object.getData();
    if (lslistProduct != null) {
      jgen.writeFieldName("data");
      jgen.writeStartArray();

      for (CategoryResponseModel.Product lslistProductItem : lslistProduct) {
        // Null items are skipped on output, so that two-item list serializes as a one-element
        // array.
        if (lslistProductItem != null) {
          productMapper.serialize(lslistProductItem, jgen, true);
        }
      }

      jgen.writeEndArray();
    }

    // Parent fields go into the object already opened above, because writeStartAndEnd is false.
    parentObjectMapper.serialize(object, jgen, false);

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
