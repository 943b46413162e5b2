/*
 * Maps one VendorItem object to and from JSON. Every key except "specification_list" is read and
 * written as a string. The specification_list array is delegated element by element to the
 * SpecificationListItem mapper held in a static field. parse loops over the object's keys through
 * parseField, and serialize writes them in alphabetical order of their JSON names, leaving out
 * null strings and a null list.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsResponse$Data$VendorItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.VendorItem> {
  /**
   * Resolved once at class initialization and used for every specification_list element in both
   * parse and serialize.
   */
  private static final JsonMapper<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM_SPECIFICATIONLISTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductDetailsResponse.Data.VendorItem.SpecificationListItem.class);

  @Override
  public final ProductDetailsResponse.Data.VendorItem parse(JsonParser jsonParser) throws java.io.IOException {
    ProductDetailsResponse.Data.VendorItem object = new ProductDetailsResponse.Data.VendorItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // When a "vendor" array element is null or not an object, the parent receives null and
      // stores it as a null entry.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // An unknown key holding an object or array is skipped whole here, so parsing continues with
      // the next key.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse.Data.VendorItem object, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("category_id".equals(fieldName)) {
      // Each string field goes through getValueAsString, so a JSON number 17 is stored as "17" and
      // JSON null as null.
      object.setCategoryId(jsonParser.getValueAsString((String) null));
    } else if ("is_warranty".equals(fieldName)) {
      // is_warranty is text: JSON true is stored as "true" and false as "false", not as a boolean.
      object.setIsWarranty(jsonParser.getValueAsString((String) null));
    } else if ("product_authenticity".equals(fieldName)) {
      object.setProductAuthenticity(jsonParser.getValueAsString((String) null));
    } else if ("product_buying_guide".equals(fieldName)) {
      object.setProductBuyingGuide(jsonParser.getValueAsString((String) null));
    } else if ("product_description".equals(fieldName)) {
      object.setProductDescription(jsonParser.getValueAsString((String) null));
    } else if ("product_id".equals(fieldName)) {
      object.setProductId(jsonParser.getValueAsString((String) null));
    } else if ("product_name".equals(fieldName)) {
      object.setProductName(jsonParser.getValueAsString((String) null));
    } else if ("rating".equals(fieldName)) {
      // A numeric rating such as 4.5 is stored as the string "4.5". An object or array value gives
      // null.
      object.setRating(jsonParser.getValueAsString((String) null));
    } else if ("specification_list".equals(fieldName)) {
      // Only an array fills specificationList. Any other value, including JSON null, sets it to
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> collection = new ArrayList<ProductDetailsResponse.Data.VendorItem.SpecificationListItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Non-object elements are parsed as null and still added, so [null] yields a list
          // holding one null.
          ProductDetailsResponse.Data.VendorItem.SpecificationListItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM_SPECIFICATIONLISTITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        // A fresh list replaces any earlier one, so only the last "specification_list" key in the
        // input survives.
        object.setSpecificationList(collection);
      } else {
        object.setSpecificationList((List<ProductDetailsResponse.Data.VendorItem.SpecificationListItem>) null);
      }
    } else if ("vendor_id".equals(fieldName)) {
      object.setVendorId(jsonParser.getValueAsString((String) null));
    } else if ("vendor_name".equals(fieldName)) {
      object.setVendorName(jsonParser.getValueAsString((String) null));
    } else if ("vendor_store_name".equals(fieldName)) {
      object.setVendorStoreName(jsonParser.getValueAsString((String) null));
    } else if ("warrnaty_time".equals(fieldName)) {
      // The key is spelled "warrnaty_time" here and in serialize below, and the two must stay
      // identical for a round trip.
      object.setWarrnatyTime(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.VendorItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each string field is written only when non-null, so a field that was absent or null in the
    // input stays absent in the output.
    if (object.getCategoryId() != null) {
      jsonGenerator.writeStringField("category_id", object.getCategoryId());
    }
    if (object.getIsWarranty() != null) {
      jsonGenerator.writeStringField("is_warranty", object.getIsWarranty());
    }
    if (object.getProductAuthenticity() != null) {
      jsonGenerator.writeStringField("product_authenticity", object.getProductAuthenticity());
    }
    if (object.getProductBuyingGuide() != null) {
      jsonGenerator.writeStringField("product_buying_guide", object.getProductBuyingGuide());
    }
    if (object.getProductDescription() != null) {
      jsonGenerator.writeStringField("product_description", object.getProductDescription());
    }
    if (object.getProductId() != null) {
      jsonGenerator.writeStringField("product_id", object.getProductId());
    }
    if (object.getProductName() != null) {
      jsonGenerator.writeStringField("product_name", object.getProductName());
    }
    if (object.getRating() != null) {
      jsonGenerator.writeStringField("rating", object.getRating());
    }
    
    // The list is read once into a local, so the null check and the loop use the same reference.
    java.util.List<ProductDetailsResponse.Data.VendorItem.SpecificationListItem> list_specificationList = object.getSpecificationList();
    if (list_specificationList != null) {
      jsonGenerator.writeFieldName("specification_list");
      jsonGenerator.writeStartArray();
      for (ProductDetailsResponse.Data.VendorItem.SpecificationListItem specificationList_item : list_specificationList) {
        // Null entries are skipped, so a parsed [null, {...}] is written back with one element.
        if (specificationList_item != null) {
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM_SPECIFICATIONLISTITEM__JSONOBJECTMAPPER.serialize(specificationList_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getVendorId() != null) {
      jsonGenerator.writeStringField("vendor_id", object.getVendorId());
    }
    if (object.getVendorName() != null) {
      jsonGenerator.writeStringField("vendor_name", object.getVendorName());
    }
    if (object.getVendorStoreName() != null) {
      jsonGenerator.writeStringField("vendor_store_name", object.getVendorStoreName());
    }
    if (object.getWarrnatyTime() != null) {
      // Emits the same "warrnaty_time" key that parseField reads.
      jsonGenerator.writeStringField("warrnaty_time", object.getWarrnatyTime());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
