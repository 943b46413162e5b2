package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class FilterResponseModel$Data$Size$$JsonObjectMapper extends b_2<FilterResponseModel.Data.Size> {

  @Override
  public final FilterResponseModel.Data.Size parse(g_2 jsonParser) {
    FilterResponseModel.Data.Size instance = new FilterResponseModel.Data.Size();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Input that does not start with an object yields null, and the Data mapper still adds that
    // null to the size list.
    if (jsonParser.c() != j.START_OBJECT) {
      jsonParser.b();
      return null;
    }
    while (jsonParser.a() != j.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.a();
      parseField(instance, fieldName, jsonParser);
      jsonParser.b();
    }
    return instance;
  }

  @Override
  public final void parseField(FilterResponseModel.Data.Size instance, String fieldName, g_2 jsonParser) {
    // Same key names as Wight. Other keys are ignored, and size_select stays false after parsing.
    if ("product_stock_details_id".equals(fieldName)) {
      instance.setProduct_stock_details_id(jsonParser.a((String) null));
    } else if ("product_stock_name".equals(fieldName)) {
      instance.setProduct_stock_name(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Size object, d_2 jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Key order in the output does not affect parsing, because parseField matches fields by name.
    // The parcel order is a separate matter and is fixed in Size itself.
    if (object.getProduct_stock_details_id() != null) {
      jsonGenerator.a("product_stock_details_id", object.getProduct_stock_details_id());
    }
    if (object.getProduct_stock_name() != null) {
      jsonGenerator.a("product_stock_name", object.getProduct_stock_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
