package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class FilterResponseModel$Data$Color$$JsonObjectMapper extends b_2<FilterResponseModel.Data.Color> {

  @Override
  public final FilterResponseModel.Data.Color parse(g_2 jsonParser) {
    FilterResponseModel.Data.Color instance = new FilterResponseModel.Data.Color();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Input that does not start with an object yields null, and the Data mapper still adds that
    // null to the color list.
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
  public final void parseField(FilterResponseModel.Data.Color instance, String fieldName, g_2 jsonParser) {
    // Keys must match exactly. Any other key is ignored, so color_select always stays false after
    // parsing.
    if ("color_id".equals(fieldName)) {
      instance.setColor_id(jsonParser.a((String) null));
    } else if ("color_name".equals(fieldName)) {
      instance.setColor_name(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel.Data.Color object, d_2 jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Null values are left out, so a Color that has only a name is written without a color_id key.
    if (object.getColor_id() != null) {
      jsonGenerator.a("color_id", object.getColor_id());
    }
    if (object.getColor_name() != null) {
      jsonGenerator.a("color_name", object.getColor_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
