package com.lanrizo.apimodel;

import com.a.a.b_2;
import com.b.a.a.d_2;
import com.b.a.a.g_2;
import com.b.a.a.j;

public final class ForceUpdateResponseModel$Android$$JsonObjectMapper extends b_2<ForceUpdateResponseModel.Android> {
  @Override
  public final ForceUpdateResponseModel.Android parse(g_2 jp) {
    ForceUpdateResponseModel.Android _instance = new ForceUpdateResponseModel.Android();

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
  public final void parseField(ForceUpdateResponseModel.Android instance, String fieldName, g_2 jp) {
    // Unknown keys are ignored rather than passed on. A key repeated in the JSON overwrites the
    // earlier value.
    if ("android_version".equals(fieldName)) {
      instance.setAndroidVersion(jp.k());
    } else if ("is_force_logout".equals(fieldName)) {
      instance.setIsForceLogout(jp.k());
    } else if ("is_force_update".equals(fieldName)) {
      instance.setIsForceUpdate(jp.k());
    } else if ("is_update".equals(fieldName)) {
      instance.setIsUpdate(jp.k());
    }
  }

  @Override
  public final void serialize(ForceUpdateResponseModel.Android object, d_2 jgen, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jgen.d();
    }

    // All four ints are always written, so a flag absent on input comes back out as 0.
    jgen.a("android_version", object.getAndroidVersion());
    jgen.a("is_force_logout", object.getIsForceLogout());
    jgen.a("is_force_update", object.getIsForceUpdate());
    jgen.a("is_update", object.getIsUpdate());

    if (writeStartAndEnd) {
      jgen.e();
    }
  }
}
