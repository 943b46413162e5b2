package com.lanrizo.apimodel;

import com.a.a.JsonMapper;
import com.b.a.a.JsonGenerator;
import com.b.a.a.JsonParser;
import com.b.a.a.JsonToken;

/**
 * Maps StockDetailsItem. Any key not listed in parseField is ignored.
 */
public final class ProductDetailsResponse$Data$StockItem$StockDetailsItem$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse.Data.StockItem.StockDetailsItem> {
  

  @Override
  public final ProductDetailsResponse.Data.StockItem.StockDetailsItem parse(JsonParser jsonParser) {
    ProductDetailsResponse.Data.StockItem.StockDetailsItem object = new ProductDetailsResponse.Data.StockItem.StockDetailsItem();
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
  public final void parseField(ProductDetailsResponse.Data.StockItem.StockDetailsItem object, String fieldName, JsonParser jsonParser) {
    if ("discount_price".equals(fieldName)) {
      object.setDiscountPrice(jsonParser.k());
    } else if ("in_cart".equals(fieldName)) {
      object.setInCart(jsonParser.a((String) null));
    } else if ("in_stock".equals(fieldName)) {
      object.setInStock(jsonParser.m());
    } else if ("is_offer".equals(fieldName)) {
      object.setIsOffer(jsonParser.m());
    } else if ("membership_dicount".equals(fieldName)) {
      // The cast narrows the value to float, so digits beyond float precision are lost and are not
      // restored on output.
      object.setMembershipDiscount((float) jsonParser.l());
    } else if ("msp_discount".equals(fieldName)) {
      object.setMspDiscount(jsonParser.l());
    } else if ("msp_discount_price".equals(fieldName)) {
      object.setMspDiscountPrice(jsonParser.l());
    } else if ("product_offer_id".equals(fieldName)) {
      object.setProductOfferId(jsonParser.k());
    } else if ("product_stock".equals(fieldName)) {
      object.setProductStock(jsonParser.a((String) null));
    } else if ("product_stock_details_id".equals(fieldName)) {
      object.setProductStockDetailsId(jsonParser.a((String) null));
    } else if ("product_stock_id".equals(fieldName)) {
      object.setProductStockId(jsonParser.a((String) null));
    } else if ("product_stock_name".equals(fieldName)) {
      object.setProductStockName(jsonParser.a((String) null));
    } else if ("product_stock_price".equals(fieldName)) {
      // This is also narrowed to float by the cast.
      object.setProductStockPrice((float) jsonParser.l());
    } else if ("stock_detail_id".equals(fieldName)) {
      object.setStockDetailId(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse.Data.StockItem.StockDetailsItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Numeric and boolean fields are written unconditionally, so input that lacked them comes back
    // out as 0 or false.
    jsonGenerator.a("discount_price", object.getDiscountPrice());
    // String fields are written only when non-null.
    if (object.getInCart() != null) {
      jsonGenerator.a("in_cart", object.getInCart());
    }
    jsonGenerator.a("in_stock", object.isInStock());
    jsonGenerator.a("is_offer", object.isIsOffer());
    jsonGenerator.a("membership_dicount", object.getMembershipDiscount());
    jsonGenerator.a("msp_discount", object.getMspDiscount());
    jsonGenerator.a("msp_discount_price", object.getMspDiscountPrice());
    jsonGenerator.a("product_offer_id", object.getProductOfferId());
    if (object.getProductStock() != null) {
      jsonGenerator.a("product_stock", object.getProductStock());
    }
    if (object.getProductStockDetailsId() != null) {
      jsonGenerator.a("product_stock_details_id", object.getProductStockDetailsId());
    }
    if (object.getProductStockId() != null) {
      jsonGenerator.a("product_stock_id", object.getProductStockId());
    }
    if (object.getProductStockName() != null) {
      jsonGenerator.a("product_stock_name", object.getProductStockName());
    }
    jsonGenerator.a("product_stock_price", object.getProductStockPrice());
    if (object.getStockDetailId() != null) {
      jsonGenerator.a("stock_detail_id", object.getStockDetailId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
