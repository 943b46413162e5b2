package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class FilterResponseModel$Data$Brand$$JsonObjectMapper extends b_2<FilterResponseModel.Data.Brand> {

  @Override
  public final FilterResponseModel.Data.Brand parse(g_2 jsonParser) {
    FilterResponseModel.Data.Brand instance = new FilterResponseModel.Data.Brand();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Input that does not start with an object yields null, and the Data mapper still adds that
    // null to its list.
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
  public final void parseField(FilterResponseModel.Data.Brand instance, String fieldName, g_2 jsonParser) {
    // Only brand_name has a key. brand_select is never read from JSON and stays false after
    // parsing.
    if ("brand_name".equals(fieldName)) {
      instance.setBrand_name(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Brand object, d_2 jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // A null name is left out, so a Brand without a name is written as an empty object.
    if (object.getBrand_name() != null) {
      jsonGenerator.a("brand_name", object.getBrand_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
