package com.lanrizo.apimodel;

import com.a.a.JsonMapper;
import com.a.a.LoganSquare;
import com.b.a.a.JsonGenerator;
import com.b.a.a.JsonParser;
import com.b.a.a.JsonToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Data using the keys sel_stock_id, stock and vendor. Any other key is ignored.
 */
public final class ProductDetailsResponse$Data$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data> {
  private static final JsonMapper<ProductDetailsResponse.Data.VendorItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM__JSONOBJECTMAPPER = LoganSquare.b(ProductDetailsResponse.Data.VendorItem.class);
  private static final JsonMapper<ProductDetailsResponse.Data.StockItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM__JSONOBJECTMAPPER = LoganSquare.b(ProductDetailsResponse.Data.StockItem.class);

  @Override
  public final ProductDetailsResponse.Data parse(JsonParser jsonParser) {
    ProductDetailsResponse.Data object = new ProductDetailsResponse.Data();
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
  public final void parseField(ProductDetailsResponse.Data object, String fieldName, JsonParser jsonParser) {
    if ("sel_stock_id".equals(fieldName)) {
      object.setSelStockId(jsonParser.a((String) null));
    } else if ("stock".equals(fieldName)) {
      // A value that is not an array sets the list to null, not to an empty list.
      if (jsonParser.c() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.StockItem> collection = new ArrayList<ProductDetailsResponse.Data.StockItem>();
        while (jsonParser.a() != JsonToken.END_ARRAY) {
          // An element that is not an object parses to null and is still added, so the list can
          // hold null entries.
          ProductDetailsResponse.Data.StockItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        object.setStock(collection);
      } else {
        object.setStock((List<ProductDetailsResponse.Data.StockItem>) null);
      }
    } else if ("vendor".equals(fieldName)) {
      if (jsonParser.c() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.VendorItem> collection = new ArrayList<ProductDetailsResponse.Data.VendorItem>();
        while (jsonParser.a() != JsonToken.END_ARRAY) {
          ProductDetailsResponse.Data.VendorItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        object.setVendor(collection);
      } else {
        object.setVendor((List<ProductDetailsResponse.Data.VendorItem>) null);
      }
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Left out of the output when null.
    if (object.getSelStockId() != null) {
      jsonGenerator.a("sel_stock_id", object.getSelStockId());
    }
    
    // A list is written only when non-null. Null elements are skipped, so a parsed list that held
    // nulls comes out shorter.
    java.util.List<ProductDetailsResponse.Data.StockItem> list_stock = object.getStock();
    if (list_stock != null) {
      jsonGenerator.a("stock");
      jsonGenerator.b();
      for (ProductDetailsResponse.Data.StockItem stock_item : list_stock) {
        if (stock_item != null) {
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM__JSONOBJECTMAPPER.serialize(stock_item, jsonGenerator, true);
        }
      }
      jsonGenerator.c();
    }
    
    java.util.List<ProductDetailsResponse.Data.VendorItem> list_vendor = object.getVendor();
    if (list_vendor != null) {
      jsonGenerator.a("vendor");
      jsonGenerator.b();
      for (ProductDetailsResponse.Data.VendorItem vendor_item : list_vendor) {
        if (vendor_item != null) {
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_VENDORITEM__JSONOBJECTMAPPER.serialize(vendor_item, jsonGenerator, true);
        }
      }
      jsonGenerator.c();
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
