package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class FilterResponseModel$Data$Store$$JsonObjectMapper extends b_2<FilterResponseModel.Data.Store> {

  @Override
  public final FilterResponseModel.Data.Store parse(g_2 jsonParser) {
    FilterResponseModel.Data.Store instance = new FilterResponseModel.Data.Store();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Input that does not start with an object yields null, and the Data mapper still adds that
    // null to the store list.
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
  public final void parseField(FilterResponseModel.Data.Store instance, String fieldName, g_2 jsonParser) {
    // Keys must match exactly. Other keys are ignored, and vendor_select stays false after
    // parsing.
    if ("vendor_id".equals(fieldName)) {
      instance.setVendor_id(jsonParser.a((String) null));
    } else if ("vendor_store_name".equals(fieldName)) {
      instance.setVendor_store_name(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Store object, d_2 jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Null values are left out, so a Store without an id is written with only vendor_store_name.
    if (object.getVendor_id() != null) {
      jsonGenerator.a("vendor_id", object.getVendor_id());
    }
    if (object.getVendor_store_name() != null) {
      jsonGenerator.a("vendor_store_name", object.getVendor_store_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
