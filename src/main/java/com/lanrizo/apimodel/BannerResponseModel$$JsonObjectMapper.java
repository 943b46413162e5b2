/*
 * Reads and writes the top-level banner response object with keys data, message and status,
 * handing data to the shared mapper for BannerResponseModel.Data obtained from LoganSquare. parse
 * loops over the object's fields, parseField fills the model one key at a time, and serialize
 * writes the fields back, leaving out data and message when they are null.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class BannerResponseModel$$JsonObjectMapper extends JsonMapper<BannerResponseModel> {
    /**
     * Looked up once when the class loads and reused for every nested data object in both
     * directions.
     */
    private static final JsonMapper<BannerResponseModel.Data> COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(BannerResponseModel.Data.class);

    @Override
    public final BannerResponseModel parse(JsonParser parser) throws java.io.IOException {
        BannerResponseModel model = new BannerResponseModel();
        // Move to the first token if reading has not started yet
        if(parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        if(parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        } else {
            while(parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                this.parseField(model, fieldName, parser);
                // Skips unread nested values, such as an unknown key whose value is an object,
                // which keeps the loop on field boundaries.
                parser.skipChildren();
            }

            return model;
        }
    }

    @Override
    public final void parseField(BannerResponseModel model, String fieldName, JsonParser parser) throws java.io.IOException {
        if("data".equals(fieldName)) {
            // The nested mapper returns null when data is not an object, for example "data": null.
            model.setData(COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATA__JSONOBJECTMAPPER.parse(parser));
        } else if("message".equals(fieldName)) {
            model.setMessage(parser.getValueAsString((String)null));
        } else if("status".equals(fieldName)) {
            model.setStatus(parser.getValueAsInt());
        }

    }

    @Override
    public final void serialize(BannerResponseModel model, JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) {
            generator.writeStartObject();
        }

        if(model.getData() != null) {
            generator.writeFieldName("data");
            COM_PIGI_APIMODEL_BANNERRESPONSEMODEL_DATA__JSONOBJECTMAPPER.serialize(model.getData(), generator, true);
        }

        if(model.getMessage() != null) {
            generator.writeStringField("message", model.getMessage());
        }

        // status is a primitive int, so it is always written, as 0 when it was never set.
        generator.writeNumberField("status", model.getStatus());
        if(writeStartAndEnd) {
            generator.writeEndObject();
        }

    }
}
