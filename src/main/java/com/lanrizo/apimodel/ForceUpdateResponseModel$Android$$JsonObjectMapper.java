/*
 * Maps the innermost "android" object of the force-update response to
 * ForceUpdateResponseModel.Android and back. parse reads key/value pairs until the closing brace
 * and sends each to parseField, which reads the four known keys as ints; serialize writes the same
 * four keys.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ForceUpdateResponseModel$Android$$JsonObjectMapper extends JsonMapper<ForceUpdateResponseModel.Android> {
  @Override
  public final ForceUpdateResponseModel.Android parse(JsonParser jp) throws java.io.IOException {
    ForceUpdateResponseModel.Android _instance = new ForceUpdateResponseModel.Android();

    if (jp.getCurrentToken() == null) {
        jp.nextToken();
    }
    // Input that is not an object, including JSON null, gives null instead of an instance.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(_instance, fieldName, jp);
      jp.skipChildren();
    }
    return _instance;
  }

  @Override
  public final void parseField(ForceUpdateResponseModel.Android instance, String fieldName, JsonParser jp) throws java.io.IOException {
    if ("android_version".equals(fieldName)) {
      // getValueAsInt converts rather than fails: the JSON string "3" gives 3, true gives 1, and
      // null or a non-numeric value gives 0. Keys not listed here fall through and are ignored,
      // and a key missing from the JSON leaves its field at 0.
      instance.setAndroidVersion(jp.getValueAsInt());
    } else if ("is_force_logout".equals(fieldName)) {
      instance.setIsForceLogout(jp.getValueAsInt());
    } else if ("is_force_update".equals(fieldName)) {
      instance.setIsForceUpdate(jp.getValueAsInt());
    } else if ("is_update".equals(fieldName)) {
      instance.setIsUpdate(jp.getValueAsInt());
    }
  }

  @Override
  public final void serialize(ForceUpdateResponseModel.Android object, JsonGenerator jgen, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    // All four fields are always written, so a field that was never set goes out as 0 rather than
    // being left out.
    jgen.writeNumberField("android_version", object.getAndroidVersion());
    jgen.writeNumberField("is_force_logout", object.getIsForceLogout());
    jgen.writeNumberField("is_force_update", object.getIsForceUpdate());
    jgen.writeNumberField("is_update", object.getIsUpdate());

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
