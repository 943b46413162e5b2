/*
 * Maps one SpecificationListItem object to and from JSON with three string keys:
 * product_specification_id, specification_name and specification_value. parse loops over the
 * object's keys and calls parseField for each one, ignoring other keys. serialize writes only the
 * non-null values, in that fixed order.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ProductDetailsResponse$Data$VendorItem$SpecificationListItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> {
  

  @Override
  public final ProductDetailsResponse.Data.VendorItem.SpecificationListItem parse(JsonParser jsonParser) throws java.io.IOException {
    ProductDetailsResponse.Data.VendorItem.SpecificationListItem object = new ProductDetailsResponse.Data.VendorItem.SpecificationListItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A null or non-object element of "specification_list" gives null, which the VendorItem
      // mapper still adds to its list.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Skips the whole value when an unrecognised key holds an object or array, keeping the loop
      // on key tokens.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse.Data.VendorItem.SpecificationListItem object, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("product_specification_id".equals(fieldName)) {
      // Scalars become their text, so a numeric id 42 is stored as "42". JSON null gives null.
      object.setProductSpecificationId(jsonParser.getValueAsString((String) null));
    } else if ("specification_name".equals(fieldName)) {
      object.setSpecificationName(jsonParser.getValueAsString((String) null));
    } else if ("specification_value".equals(fieldName)) {
      object.setSpecificationValue(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.VendorItem.SpecificationListItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    // Passing false lets a caller write these keys into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null value omits its key entirely rather than writing "key":null.
    if (object.getProductSpecificationId() != null) {
      jsonGenerator.writeStringField("product_specification_id", object.getProductSpecificationId());
    }
    if (object.getSpecificationName() != null) {
      jsonGenerator.writeStringField("specification_name", object.getSpecificationName());
    }
    if (object.getSpecificationValue() != null) {
      jsonGenerator.writeStringField("specification_value", object.getSpecificationValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
