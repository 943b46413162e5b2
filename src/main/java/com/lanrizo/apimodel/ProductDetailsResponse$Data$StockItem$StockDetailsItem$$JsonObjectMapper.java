/*
 * Maps one StockDetailsItem object to and from JSON. Every field is a scalar, so no nested mapper
 * or static field is needed. Numbers and booleans are read through Jackson's converting getValueAs
 * methods, so an absent or unconvertible value becomes 0, 0.0 or false. On output those primitive
 * fields are always written, while string fields appear only when non-null.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ProductDetailsResponse$Data$StockItem$StockDetailsItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.StockItem.StockDetailsItem> {
  

  @Override
  public final ProductDetailsResponse.Data.StockItem.StockDetailsItem parse(JsonParser jsonParser) throws java.io.IOException {
    ProductDetailsResponse.Data.StockItem.StockDetailsItem object = new ProductDetailsResponse.Data.StockItem.StockDetailsItem();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Non-object elements of the parent's "stock_details" array, such as null, come back as null
      // here.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Skips over the whole value when an unknown key holds an object or array, so the next
      // nextToken reaches a key or END_OBJECT.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse.Data.StockItem.StockDetailsItem object, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("discount_price".equals(fieldName)) {
      // A number is used as is, a string such as "150" becomes 150, and anything unconvertible
      // gives 0.
      object.setDiscountPrice(jsonParser.getValueAsInt());
    } else if ("in_cart".equals(fieldName)) {
      // in_cart is kept as text, so JSON true is stored as "true" and JSON null as null.
      object.setInCart(jsonParser.getValueAsString((String) null));
    } else if ("in_stock".equals(fieldName)) {
      // getValueAsBoolean gives true for JSON true, a non-zero integer or the string "true", and
      // false otherwise, including when the value is null.
      object.setInStock(jsonParser.getValueAsBoolean());
    } else if ("is_offer".equals(fieldName)) {
      object.setIsOffer(jsonParser.getValueAsBoolean());
    } else if ("membership_dicount".equals(fieldName)) {
      // The key is spelled "membership_dicount". The value is read as a double and narrowed to
      // float, so 12.345678901 keeps only float precision, about 12.345679.
      object.setMembershipDiscount((float) jsonParser.getValueAsDouble());
    } else if ("msp_discount".equals(fieldName)) {
      // Both msp values stay double, unlike product_stock_price and membership_dicount, which are
      // narrowed to float.
      object.setMspDiscount(jsonParser.getValueAsDouble());
    } else if ("msp_discount_price".equals(fieldName)) {
      object.setMspDiscountPrice(jsonParser.getValueAsDouble());
    } else if ("product_offer_id".equals(fieldName)) {
      object.setProductOfferId(jsonParser.getValueAsInt());
    } else if ("product_stock".equals(fieldName)) {
      object.setProductStock(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_details_id".equals(fieldName)) {
      object.setProductStockDetailsId(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_id".equals(fieldName)) {
      object.setProductStockId(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_name".equals(fieldName)) {
      object.setProductStockName(jsonParser.getValueAsString((String) null));
    } else if ("product_stock_price".equals(fieldName)) {
      // Narrowed to float like membership_dicount: 199.99 is stored as the nearest float, about
      // 199.99000549.
      object.setProductStockPrice((float) jsonParser.getValueAsDouble());
    } else if ("stock_detail_id".equals(fieldName)) {
      object.setStockDetailId(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.StockItem.StockDetailsItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Because discount_price is primitive, an input without it round-trips as "discount_price":0.
    jsonGenerator.writeNumberField("discount_price", object.getDiscountPrice());
    if (object.getInCart() != null) {
      jsonGenerator.writeStringField("in_cart", object.getInCart());
    }
    // Booleans are always written, so an absent in_stock or is_offer comes back out as false.
    jsonGenerator.writeBooleanField("in_stock", object.isInStock());
    jsonGenerator.writeBooleanField("is_offer", object.isIsOffer());
    // Writes the same "membership_dicount" spelling that parseField reads.
    jsonGenerator.writeNumberField("membership_dicount", object.getMembershipDiscount());
    jsonGenerator.writeNumberField("msp_discount", object.getMspDiscount());
    jsonGenerator.writeNumberField("msp_discount_price", object.getMspDiscountPrice());
    jsonGenerator.writeNumberField("product_offer_id", object.getProductOfferId());
    if (object.getProductStock() != null) {
      jsonGenerator.writeStringField("product_stock", object.getProductStock());
    }
    if (object.getProductStockDetailsId() != null) {
      jsonGenerator.writeStringField("product_stock_details_id", object.getProductStockDetailsId());
    }
    if (object.getProductStockId() != null) {
      jsonGenerator.writeStringField("product_stock_id", object.getProductStockId());
    }
    if (object.getProductStockName() != null) {
      jsonGenerator.writeStringField("product_stock_name", object.getProductStockName());
    }
    // Written from the float field, so this value keeps float precision rather than the double
    // that was parsed.
    jsonGenerator.writeNumberField("product_stock_price", object.getProductStockPrice());
    if (object.getStockDetailId() != null) {
      jsonGenerator.writeStringField("stock_detail_id", object.getStockDetailId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
