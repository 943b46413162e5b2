package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.a.a.c_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class ForceUpdateResponseModel$Data$$JsonObjectMapper extends b_2<ForceUpdateResponseModel.Data> {
  private static final b_2<ForceUpdateResponseModel.Android> androidMapper = c_2.b(ForceUpdateResponseModel.Android.class);

  @Override
  public final ForceUpdateResponseModel.Data parse(g_2 jp) {
    ForceUpdateResponseModel.Data _instance = new ForceUpdateResponseModel.Data();

    if (jp.c() == null) {
        jp.a();
    }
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
  public final void parseField(ForceUpdateResponseModel.Data instance, String fieldName, g_2 jp) {
    // Any key besides "android" is ignored. A non-object android value leaves android null.
    if ("android".equals(fieldName)) {
      instance.setAndroid(androidMapper.parse(jp));
    }
  }

  @Override
  public final void serialize(ForceUpdateResponseModel.Data object, d_2 jgen, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jgen.d();
    }

    // A null android is omitted, so an empty Data serializes as an empty object.
    if (object.getAndroid() != null) {
      jgen.a("android");
      androidMapper.serialize(object.getAndroid(), jgen, true);
    }

    if (writeStartAndEnd) {
      jgen.e();
    }
  }
}
