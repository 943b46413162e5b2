package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class ForceUpdateResponseModel$$JsonObjectMapper extends b_2<ForceUpdateResponseModel> {
  private static final b_2<BaseResponseModel> parentObjectMapper = c_2.b(BaseResponseModel.class);
  private static final b_2<ForceUpdateResponseModel.Data> dataMapper = c_2.b(ForceUpdateResponseModel.Data.class);

  @Override
  public final ForceUpdateResponseModel parse(g_2 jp) {
    ForceUpdateResponseModel _instance = new ForceUpdateResponseModel();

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
  public final void parseField(ForceUpdateResponseModel instance, String fieldName, g_2 jp) {
    // Only "data" is handled here. Every other key goes to the BaseResponseModel mapper.
    if ("data".equals(fieldName)) {
      instance.setData(dataMapper.parse(jp));
      return;
    }
    parentObjectMapper.parseField(instance, fieldName, jp);
  }

  @Override
  public final void serialize(ForceUpdateResponseModel object, d_2 jgen, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jgen.d();
    }

    if (object.getData() != null) {
      jgen.a("data");
      dataMapper.serialize(object.getData(), jgen, true);
    }

    // Passes false so the parent adds its fields to this same object. A null data is simply left
    // out.
    parentObjectMapper.serialize(object, jgen, false);

    if (writeStartAndEnd) {
      jgen.e();
    }
  }
}
