/*
 * Maps a featured entry, an object with the string keys image and name, to and from
 * BannerResponseModel.FeaturedData. parse iterates over the fields and passes each to parseField,
 * which ignores unknown keys, and serialize writes image and then name, leaving out any that is
 * null.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class BannerResponseModel$FeaturedData$$JsonObjectMapper extends JsonMapper<BannerResponseModel.FeaturedData> {
    @Override
    public final BannerResponseModel.FeaturedData parse(JsonParser parser) throws java.io.IOException {
        BannerResponseModel.FeaturedData data = new BannerResponseModel.FeaturedData();
        // Move to the first token if reading has not started yet
        if(parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // A non-object value, such as null inside the featured array, returns null and becomes a
        // null list entry.
        if(parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        } else {
            while(parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                this.parseField(data, fieldName, parser);
                parser.skipChildren();
            }

            return data;
        }
    }

    @Override
    public final void parseField(BannerResponseModel.FeaturedData data, String fieldName, JsonParser parser) throws java.io.IOException {
        if("image".equals(fieldName)) {
            // Numbers and booleans arrive as their text, while JSON null leaves the field null.
            data.setImage(parser.getValueAsString((String)null));
        } else if("name".equals(fieldName)) {
            data.setName(parser.getValueAsString((String)null));
        }

    }

    @Override
    public final void serialize(BannerResponseModel.FeaturedData data, JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) {
            generator.writeStartObject();
        }

        if(data.getImage() != null) {
            generator.writeStringField("image", data.getImage());
        }

        if(data.getName() != null) {
            generator.writeStringField("name", data.getName());
        }

        // The Data mapper passes true, so each featured entry is written as a complete object.
        if(writeStartAndEnd) {
            generator.writeEndObject();
        }

    }
}
