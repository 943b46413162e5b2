package com.lanrizo.apimodel;

import com.a.a.JsonMapper;
import com.a.a.LoganSquare;
import com.b.a.a.JsonGenerator;
import com.b.a.a.JsonParser;
import com.b.a.a.JsonToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps VendorItem. Every scalar field is a string and is written only when non-null.
 */
public final class ProductDetailsResponse$Data$VendorItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.VendorItem> {
  private static final JsonMapper<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM_SPECIFICATIONLISTITEM__JSONOBJECTMAPPER = LoganSquare.b(ProductDetailsResponse.Data.VendorItem.SpecificationListItem.class);

  @Override
  public final ProductDetailsResponse.Data.VendorItem parse(JsonParser jsonParser) {
    ProductDetailsResponse.Data.VendorItem object = new ProductDetailsResponse.Data.VendorItem();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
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
  public final void parseField(ProductDetailsResponse.Data.VendorItem object, String fieldName, JsonParser jsonParser) {
    // Keys are compared exactly. A key not listed here is ignored and leaves its field unchanged.
    if ("category_id".equals(fieldName)) {
      object.setCategoryId(jsonParser.a((String) null));
    } else if ("is_warranty".equals(fieldName)) {
      object.setIsWarranty(jsonParser.a((String) null));
    } else if ("product_authenticity".equals(fieldName)) {
      object.setProductAuthenticity(jsonParser.a((String) null));
    } else if ("product_buying_guide".equals(fieldName)) {
      object.setProductBuyingGuide(jsonParser.a((String) null));
    } else if ("product_description".equals(fieldName)) {
      object.setProductDescription(jsonParser.a((String) null));
    } else if ("product_id".equals(fieldName)) {
      object.setProductId(jsonParser.a((String) null));
    } else if ("product_name".equals(fieldName)) {
      object.setProductName(jsonParser.a((String) null));
    } else if ("rating".equals(fieldName)) {
      object.setRating(jsonParser.a((String) null));
    } else if ("specification_list".equals(fieldName)) {
      // A value that is not an array sets specificationList to null, not to an empty list.
      if (jsonParser.c() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> collection = new ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem>();
        while (jsonParser.a() != JsonToken.END_ARRAY) {
          // An entry that is not an object parses to null and is still added to the list.
          ProductDetailsResponse.Data.VendorItem.SpecificationListItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM_SPECIFICATIONLISTITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        object.setSpecificationList(collection);
      } else {
        object.setSpecificationList((List<ProductDetailsResponse.Data.VendorItem.SpecificationListItem>) null);
      }
    } else if ("vendor_id".equals(fieldName)) {
      object.setVendorId(jsonParser.a((String) null));
    } else if ("vendor_name".equals(fieldName)) {
      object.setVendorName(jsonParser.a((String) null));
    } else if ("vendor_store_name".equals(fieldName)) {
      object.setVendorStoreName(jsonParser.a((String) null));
    } else if ("warrnaty_time".equals(fieldName)) {
      object.setWarrnatyTime(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.VendorItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    if (object.getCategoryId() != null) {
      jsonGenerator.a("category_id", object.getCategoryId());
    }
    if (object.getIsWarranty() != null) {
      jsonGenerator.a("is_warranty", object.getIsWarranty());
    }
    if (object.getProductAuthenticity() != null) {
      jsonGenerator.a("product_authenticity", object.getProductAuthenticity());
    }
    if (object.getProductBuyingGuide() != null) {
      jsonGenerator.a("product_buying_guide", object.getProductBuyingGuide());
    }
    if (object.getProductDescription() != null) {
      jsonGenerator.a("product_description", object.getProductDescription());
    }
    if (object.getProductId() != null) {
      jsonGenerator.a("product_id", object.getProductId());
    }
    if (object.getProductName() != null) {
      jsonGenerator.a("product_name", object.getProductName());
    }
    if (object.getRating() != null) {
      jsonGenerator.a("rating", object.getRating());
    }
    
    java.util.List<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> list_specificationList = object.getSpecificationList();
    // Written only when non-null. Null entries are skipped, so a list that held nulls comes out
    // shorter.
    if (list_specificationList != null) {
      jsonGenerator.a("specification_list");
      jsonGenerator.b();
      for (ProductDetailsResponse.Data.VendorItem.SpecificationListItem specificationList_item : list_specificationList) {
        if (specificationList_item != null) {
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM_SPECIFICATIONLISTITEM__JSONOBJECTMAPPER.serialize(specificationList_item, jsonGenerator, true);
        }
      }
      jsonGenerator.c();
    }
    if (object.getVendorId() != null) {
      jsonGenerator.a("vendor_id", object.getVendorId());
    }
    if (object.getVendorName() != null) {
      jsonGenerator.a("vendor_name", object.getVendorName());
    }
    if (object.getVendorStoreName() != null) {
      jsonGenerator.a("vendor_store_name", object.getVendorStoreName());
    }
    if (object.getWarrnatyTime() != null) {
      jsonGenerator.a("warrnaty_time", object.getWarrnatyTime());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
