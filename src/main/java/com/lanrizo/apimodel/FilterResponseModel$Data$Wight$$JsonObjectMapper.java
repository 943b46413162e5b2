package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class FilterResponseModel$Data$Wight$$JsonObjectMapper extends b_2<FilterResponseModel.Data.Wight> {

  @Override
  public final FilterResponseModel.Data.Wight parse(g_2 jsonParser) {
    FilterResponseModel.Data.Wight instance = new FilterResponseModel.Data.Wight();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Input that does not start with an object yields null, and the Data mapper still adds that
    // null to the wight list.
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
  public final void parseField(FilterResponseModel.Data.Wight instance, String fieldName, g_2 jsonParser) {
    // Same keys as Size. Other keys are ignored, and weight_select stays false after parsing.
    if ("product_stock_details_id".equals(fieldName)) {
      instance.setProduct_stock_details_id(jsonParser.a((String) null));
    } else if ("product_stock_name".equals(fieldName)) {
      instance.setProduct_stock_name(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Wight object, d_2 jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Writes the id before the name, unlike Wight's parcel order. Parsing does not depend on this
    // order, because fields are matched by name.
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
