package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class GeneralApiResponseModel$$JsonObjectMapper extends b_2<GeneralApiResponseModel> {
  private static final b_2<GeneralApiResponseModel.Data> dataMapper = c_2.b(GeneralApiResponseModel.Data.class);

  @Override
  public final GeneralApiResponseModel parse(g_2 jp) {
    GeneralApiResponseModel _instance = new GeneralApiResponseModel();

    if (jp.c() == null) {
        jp.a();
    }
    // Any value other than a JSON object, including a JSON null, yields null rather than an empty
    // model.
    if (jp.c() != j.START_OBJECT) {
      jp.b();
      return null;
    }
    while (jp.a() != j.END_OBJECT) {
      String fieldName = jp.d();
      jp.a();
      parseField(_instance, fieldName, jp);
      jp.b();
    }
    return _instance;
  }

  @Override
  public final void parseField(GeneralApiResponseModel instance, String fieldName, g_2 jp) {
    // Keys other than data, message and status are ignored.
    if ("data".equals(fieldName)) {
      instance.setData(dataMapper.parse(jp));
    } else if ("message".equals(fieldName)) {
      instance.setMessage(jp.a((String) null));
    } else if ("status".equals(fieldName)) {
      instance.setStatus(jp.a((String) null));
    }
  }

  @Override
  public final void serialize(GeneralApiResponseModel object, d_2 jgen, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jgen.d();
    }

    // Null fields are omitted rather than written as JSON null. A parse followed by a serialize
    // therefore drops them.
    if (object.getData() != null) {
      jgen.a("data");
      dataMapper.serialize(object.getData(), jgen, true);
    }

    if (object.getMessage() != null) {
      jgen.a("message", object.getMessage());
    }

    if (object.getStatus() != null) {
      jgen.a("status", object.getStatus());
    }

    if (writeStartAndEnd) {
      jgen.e();
    }
  }
}
