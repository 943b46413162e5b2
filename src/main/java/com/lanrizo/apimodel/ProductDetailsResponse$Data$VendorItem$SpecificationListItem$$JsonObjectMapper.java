package com.lanrizo.apimodel;

import com.a.a.JsonMapper;
import com.b.a.a.JsonGenerator;
import com.b.a.a.JsonParser;
import com.b.a.a.JsonToken;

/**
 * Maps SpecificationListItem, which has three optional string keys. Any other key is ignored.
 */
public final class ProductDetailsResponse$Data$VendorItem$SpecificationListItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> {
  

  @Override
  public final ProductDetailsResponse.Data.VendorItem.SpecificationListItem parse(JsonParser jsonParser) {
    ProductDetailsResponse.Data.VendorItem.SpecificationListItem object = new ProductDetailsResponse.Data.VendorItem.SpecificationListItem();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // A non-object value returns null, and the VendorItem mapper adds that null to its list as it
    // is.
    if (jsonParser.c() != JsonToken.START_OBJECT) {
      jsonParser.b();
      return null;
    }
    while (jsonParser.a() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.a();
      parseField(object, fieldName, jsonParser);
      jsonParser.b();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse.Data.VendorItem.SpecificationListItem object, String fieldName, JsonParser jsonParser) {
    if ("product_specification_id".equals(fieldName)) {
      object.setProductSpecificationId(jsonParser.a((String) null));
    } else if ("specification_name".equals(fieldName)) {
      object.setSpecificationName(jsonParser.a((String) null));
    } else if ("specification_value".equals(fieldName)) {
      object.setSpecificationValue(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.VendorItem.SpecificationListItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Null fields are left out, so a key absent on input stays absent on output.
    if (object.getProductSpecificationId() != null) {
      jsonGenerator.a("product_specification_id", object.getProductSpecificationId());
    }
    if (object.getSpecificationName() != null) {
      jsonGenerator.a("specification_name", object.getSpecificationName());
    }
    if (object.getSpecificationValue() != null) {
      jsonGenerator.a("specification_value", object.getSpecificationValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
