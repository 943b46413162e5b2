/*
 * Maps one StockItem object to and from JSON. Most keys are plain strings. "image" is an array of
 * strings read inline, and "stock_details" is an array of objects delegated to the
 * StockDetailsItem mapper held in a static field. parse walks the keys and calls parseField for
 * each one, and serialize writes the keys in alphabetical order of their JSON names. Null strings
 * and null lists are omitted on output.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsResponse$Data$StockItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.StockItem> {
  /**
   * Resolved once at class initialization and used for each stock_details element when parsing and
   * when serializing.
   */
  private static final JsonMapper<ProductDetailsResponse.Data.StockItem.StockDetailsItem> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM_STOCKDETAILSITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductDetailsResponse.Data.StockItem.StockDetailsItem.class);

  @Override
  public final ProductDetailsResponse.Data.StockItem parse(JsonParser jsonParser) throws java.io.IOException {
    ProductDetailsResponse.Data.StockItem object = new ProductDetailsResponse.Data.StockItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A null element inside the parent's "stock" array arrives here and comes back as null,
      // which the parent still adds to its list.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Keeps the key loop aligned when an unrecognised key holds an object or array, by skipping
      // that whole value.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse.Data.StockItem object, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("color_name".equals(fieldName)) {
      // getValueAsString returns the text of any scalar, so a JSON number 3 becomes "3", while
      // null, an object or an array gives null.
      object.setColorName(jsonParser.getValueAsString((String) null));
    } else if ("image".equals(fieldName)) {
      // Anything other than an array under "image", including JSON null, sets the list to null
      // rather than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Strings are added as they are, numbers as their text (5 becomes "5"), and a JSON null
          // element is added as null.
          String mappedObject = jsonParser.getValueAsString((String) null);
          collection.add(mappedObject);
        }
        object.setImage(collection);
      } else {
        object.setImage((List<String>) null);
      }
    } else if ("product_id".equals(fieldName)) {
      object.setProductId(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_id".equals(fieldName)) {
      object.setProductStockId(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_type".equals(fieldName)) {
      object.setProductStockType(jsonParser.getValueAsString((String) null));
    } else if ("stock_details".equals(fieldName)) {
      // Same array rule as "image": a non-array value clears stockDetails, and a null element is
      // stored as null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductDetailsResponse.Data.StockItem.StockDetailsItem> collection = new ArrayList<ProductDetailsResponse.Data.StockItem.StockDetailsItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductDetailsResponse.Data.StockItem.StockDetailsItem mappedObject = COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM_STOCKDETAILSITEM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedObject);
        }
        object.setStockDetails(collection);
      } else {
        object.setStockDetails((List<ProductDetailsResponse.Data.StockItem.StockDetailsItem>) null);
      }
    } else if ("uniqe_product_id".equals(fieldName)) {
      // The JSON key is spelled "uniqe_product_id" and is read into uniqueProductId. serialize
      // writes the same spelling, so the two places must change together.
      object.setUniqueProductId(jsonParser.getValueAsString((String) null));
    } else if ("vendor_id".equals(fieldName)) {
      object.setVendorId(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.StockItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getColorName() != null) {
      jsonGenerator.writeStringField("color_name", object.getColorName());
    }
    
    // The image list is read once into a local, which keeps the null check and the loop on the
    // same reference.
    java.util.List<String> list_image = object.getImage();
    if (list_image != null) {
      jsonGenerator.writeFieldName("image");
      jsonGenerator.writeStartArray();
      for (String image_item : list_image) {
        // Null image entries are skipped, so ["a", null, "b"] is written back as ["a","b"].
        if (image_item != null) {
          jsonGenerator.writeString(image_item);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getProductId() != null) {
      jsonGenerator.writeStringField("product_id", object.getProductId());
    }
    if (object.getProductStockId() != null) {
      jsonGenerator.writeStringField("product_stock_id", object.getProductStockId());
    }
    if (object.getProductStockType() != null) {
      jsonGenerator.writeStringField("product_stock_type", object.getProductStockType());
    }
    
    java.util.List<ProductDetailsResponse.Data.StockItem.StockDetailsItem> list_stockDetails = object.getStockDetails();
    if (list_stockDetails != null) {
      jsonGenerator.writeFieldName("stock_details");
      jsonGenerator.writeStartArray();
      for (ProductDetailsResponse.Data.StockItem.StockDetailsItem stockDetails_item : list_stockDetails) {
        if (stockDetails_item != null) {
          // Each detail is written as a complete object with its own braces, because it is an
          // element of the array opened above.
          COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA_STOCKITEM_STOCKDETAILSITEM__JSONOBJECTMAPPER.serialize(stockDetails_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Emits "uniqe_product_id", matching the key parseField accepts, so parsing what this writes
    // restores uniqueProductId.
    if (object.getUniqueProductId() != null) {
      jsonGenerator.writeStringField("uniqe_product_id", object.getUniqueProductId());
    }
    if (object.getVendorId() != null) {
      jsonGenerator.writeStringField("vendor_id", object.getVendorId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
