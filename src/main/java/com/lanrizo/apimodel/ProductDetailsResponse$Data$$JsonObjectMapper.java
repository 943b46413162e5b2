/*
 * Maps ProductDetailsResponse.Data to and from JSON: a sel_stock_id string plus two arrays, stock
 * and vendor. Each array element goes to the StockItem or VendorItem mapper held in a static
 * field. parse loops over the object's keys and delegates each one to parseField, while serialize
 * writes sel_stock_id, then stock, then vendor, whatever order the input used. A null list is left
 * out of the output, while an empty list is written as [].
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsResponse$Data$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data> {
  /**
   * Both element mappers are resolved once at class initialization and reused for every array
   * element, in both directions.
   */
  private static final JsonMapper<ProductDetailsResponse.Data.VendorItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductDetailsResponse.Data.VendorItem.class);
  private static final JsonMapper<ProductDetailsResponse.Data.StockItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductDetailsResponse.Data.StockItem.class);

  @Override
  public final ProductDetailsResponse.Data parse(JsonParser jsonParser) throws java.io.IOException {
    ProductDetailsResponse.Data object = new ProductDetailsResponse.Data();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // When "data" is JSON null, the parent receives null here rather than an empty Data.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // After an array field the parser already sits on END_ARRAY, so this only has an effect for
      // unknown keys holding objects or arrays.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse.Data object, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("sel_stock_id".equals(fieldName)) {
      // Text comes back as is, a number such as 12 becomes "12", and JSON null gives null.
      object.setSelStockId(jsonParser.getValueAsString((String) null));
    } else if ("stock".equals(fieldName)) {
      // Only an array produces a list. A null, string or object under "stock" sets the list to
      // null, and parse's trailing skipChildren then steps over an object value.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.StockItem> collection = new ArrayList<ProductDetailsResponse.Data.StockItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object, such as null, is parsed as null and still added, so
          // [{...}, null] yields a list of size 2.
          ProductDetailsResponse.Data.StockItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        // A new list replaces any earlier one, so if "stock" appears twice only the last array is
        // kept.
        object.setStock(collection);
      } else {
        object.setStock((List<ProductDetailsResponse.Data.StockItem>) null);
      }
    } else if ("vendor".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.VendorItem> collection = new ArrayList<ProductDetailsResponse.Data.VendorItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductDetailsResponse.Data.VendorItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        object.setVendor(collection);
      } else {
        // Same rule as for "stock": anything other than an array clears the vendor list.
        object.setVendor((List<ProductDetailsResponse.Data.VendorItem>) null);
      }
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getSelStockId() != null) {
      jsonGenerator.writeStringField("sel_stock_id", object.getSelStockId());
    }
    
    // The getter is read once into a local, so the null check and the loop see the same list.
    java.util.List<ProductDetailsResponse.Data.StockItem> list_stock = object.getStock();
    if (list_stock != null) {
      jsonGenerator.writeFieldName("stock");
      jsonGenerator.writeStartArray();
      for (ProductDetailsResponse.Data.StockItem stock_item : list_stock) {
        // Null elements are skipped, so the size-2 list from [{...}, null] is written back as a
        // one-element array.
        if (stock_item != null) {
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM__JSONOBJECTMAPPER.serialize(stock_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    
    java.util.List<ProductDetailsResponse.Data.VendorItem> list_vendor = object.getVendor();
    if (list_vendor != null) {
      jsonGenerator.writeFieldName("vendor");
      jsonGenerator.writeStartArray();
      for (ProductDetailsResponse.Data.VendorItem vendor_item : list_vendor) {
        if (vendor_item != null) {
          // Each element is written as a complete object (true), since it sits inside the array
          // opened above.
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM__JSONOBJECTMAPPER.serialize(vendor_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
