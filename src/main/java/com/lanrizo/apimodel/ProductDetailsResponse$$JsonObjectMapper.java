package com.lanrizo.apimodel;

import com.a.a.JsonMapper;
import com.a.a.LoganSquare;
import com.b.a.a.JsonGenerator;
import com.b.a.a.JsonParser;
import com.b.a.a.JsonToken;

/**
 * Reads and writes ProductDetailsResponse. parseField ignores any key other than data, message and
 * status.
 */
public final class ProductDetailsResponse$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse> {
  private static final JsonMapper<ProductDetailsResponse.Data> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA__JSONOBJECTMAPPER = LoganSquare.b(ProductDetailsResponse.Data.class);

  @Override
  public final ProductDetailsResponse parse(JsonParser jsonParser) {
    ProductDetailsResponse object = new ProductDetailsResponse();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // A value that is not START_OBJECT makes parse return null rather than an empty response.
    if (jsonParser.c() != JsonToken.START_OBJECT) {
      jsonParser.b();
      return null;
    }
    while (jsonParser.a() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.a();
      parseField(object, fieldName, jsonParser);
      jsonParser.b();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse object, String fieldName, JsonParser jsonParser) {
    if ("data".equals(fieldName)) {
      object.setData(COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("message".equals(fieldName)) {
      // The message is left null when the key is missing.
      object.setMessage(jsonParser.a((String) null));
    } else if ("status".equals(fieldName)) {
      object.setStatus(jsonParser.k());
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) {
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
    if (object.getData() != null) {
      jsonGenerator.a("data");
      COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    if (object.getMessage() != null) {
      jsonGenerator.a("message", object.getMessage());
    }
    // status is an int, so it is always written, and as 0 if it was never set.
    jsonGenerator.a("status", object.getStatus());
    if (writeStartAndEnd) {
      jsonGenerator.e();
    }
  }
}
