package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class FilterResponseModel$$JsonObjectMapper extends b_2<FilterResponseModel> {
  /**
   * Mapper for the nested "data" object. It is looked up once for the class and shared by every
   * parse and serialize call.
   */
  private static final b_2<FilterResponseModel.Data> DATA_MAPPER = c_2.b(FilterResponseModel.Data.class);

  @Override
  public final FilterResponseModel parse(g_2 jsonParser) {
    FilterResponseModel instance = new FilterResponseModel();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Input that does not start with an object yields null rather than an empty
    // FilterResponseModel.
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
  public final void parseField(FilterResponseModel instance, String fieldName, g_2 jsonParser) {
    // Keys are matched exactly and case-sensitively. Unknown keys are ignored, and a repeated key
    // overwrites the earlier value.
    if ("data".equals(fieldName)) {
      instance.setData(DATA_MAPPER.parse(jsonParser));
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jsonParser.a((String) null));
    } else if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.a((String) null));
    }
  }

  @Override
  public final void serialize(FilterResponseModel object, d_2 jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    // Null fields are left out entirely rather than written as JSON null.
    if (object.getData() != null) {
      jsonGenerator.a("data");
      DATA_MAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    if (object.getMessage() != null) {
      jsonGenerator.a("message", object.getMessage());
    }
    if (object.getStatus() != null) {
      jsonGenerator.a("status", object.getStatus());
    }
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
