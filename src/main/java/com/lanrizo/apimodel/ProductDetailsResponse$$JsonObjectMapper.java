/*
 * Converts a ProductDetailsResponse to and from JSON using Jackson's streaming parser and
 * generator. parse walks the top-level object key by key and passes each value to parseField.
 * parseField sets status and message directly and hands the "data" object to the Data mapper held
 * in a static field. serialize writes the same three keys back in a fixed order, and keys other
 * than data, message and status are read past and dropped.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ProductDetailsResponse$$JsonObjectMapper extends JsonMapper<ProductDetailsResponse> {
  /**
   * Looked up once when the class is initialized, then shared by parse and serialize for the
   * nested "data" value.
   */
  private static final JsonMapper<ProductDetailsResponse.Data> COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductDetailsResponse.Data.class);

  @Override
  public final ProductDetailsResponse parse(JsonParser jsonParser) throws java.io.IOException {
    ProductDetailsResponse object = new ProductDetailsResponse();
    // A fresh parser has no current token, so it is moved onto the first one. When an outer mapper
    // has already positioned the parser, no token is consumed here.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A JSON null or any non-object value returns null instead of an object. skipChildren steps
      // over an array value so the caller's next nextToken lands after it.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // For an unknown key whose value is an object or array, this skips the whole value and keeps
      // the loop on key tokens. After a scalar or a finished nested parse it does nothing.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public final void parseField(ProductDetailsResponse object, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      object.setData(COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("message".equals(fieldName)) {
      object.setMessage(jsonParser.getValueAsString((String) null));
    } else if ("status".equals(fieldName)) {
      // getValueAsInt turns a string such as "200" into 200 and yields 0 when the value can't be
      // converted.
      object.setStatus(jsonParser.getValueAsInt());
    }
  }

  @Override
  public final void serialize(ProductDetailsResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    // Passing false lets a caller write these keys into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      COM_PIGI_APIMODEL_PRODUCTDETAILSRESPONSE_DATA__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    // status is a primitive and is always written, as 0 if the input had none, whereas a null data
    // or message is left out.
    jsonGenerator.writeNumberField("status", object.getStatus());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
