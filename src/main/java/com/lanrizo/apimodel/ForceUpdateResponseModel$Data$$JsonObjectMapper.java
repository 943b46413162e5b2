/*
 * Maps the "data" object of the force-update response, whose only recognised key is "android", and
 * hands that value to the Android mapper both when parsing and when writing. It sits between the
 * ForceUpdateResponseModel mapper and the Android mapper, so the expected shape is {"data":
 * {"android": {...}}}.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ForceUpdateResponseModel$Data$$JsonObjectMapper extends JsonMapper<ForceUpdateResponseModel.Data> {
  private static final JsonMapper<ForceUpdateResponseModel.Android> androidMapper = LoganSquare.mapperFor(ForceUpdateResponseModel.Android.class);

  @Override
  public final ForceUpdateResponseModel.Data parse(JsonParser jp) throws java.io.IOException {
    ForceUpdateResponseModel.Data _instance = new ForceUpdateResponseModel.Data();

    if (jp.getCurrentToken() == null) {
        jp.nextToken();
    }
    // A JSON null "data" value ends here and the outer model stores null.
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
  public final void parseField(ForceUpdateResponseModel.Data instance, String fieldName, JsonParser jp) throws java.io.IOException {
    // Other keys are ignored, and the outer parse loop's skipChildren discards their nested
    // values. If "android" is JSON null, the Android mapper returns null and that null is stored.
    if ("android".equals(fieldName)) {
      instance.setAndroid(androidMapper.parse(jp));
    }
  }

  @Override
  public final void serialize(ForceUpdateResponseModel.Data object, JsonGenerator jgen, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }

    // Left out when null, so a Data with no Android serializes as {}.
    if (object.getAndroid() != null) {
      jgen.writeFieldName("android");
      androidMapper.serialize(object.getAndroid(), jgen, true);
    }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
