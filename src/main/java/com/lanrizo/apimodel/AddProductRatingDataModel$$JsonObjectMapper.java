/*
 * Converts AddProductRatingDataModel to and from a JSON object with one key, product_rating_id,
 * using the LoganSquare JsonMapper contract over Jackson's streaming parser and generator. parse
 * walks the object's fields and hands each to parseField, which fills the model, and serialize
 * writes the same key back.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class AddProductRatingDataModel$$JsonObjectMapper extends JsonMapper<AddProductRatingDataModel> {
    @Override
    public final AddProductRatingDataModel parse(JsonParser parser) throws java.io.IOException {
        AddProductRatingDataModel model = new AddProductRatingDataModel();
        // Move to the first token if reading has not started yet
        if(parser.getCurrentToken() == null) {
            parser.nextToken();
        }

        // Any value other than an object yields null, and skipChildren passes over a whole array
        // here so the caller's parser stays aligned.
        if(parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
            return null;
        } else {
            while(parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                this.parseField(model, fieldName, parser);
                // Skips any nested object or array that parseField left unread, such as an unknown
                // key with a structured value, so the next nextToken lands on a field name or the
                // closing brace.
                parser.skipChildren();
            }

            return model;
        }
    }

    @Override
    public final void parseField(AddProductRatingDataModel model, String fieldName, JsonParser parser) throws java.io.IOException {
        if("product_rating_id".equals(fieldName)) {
            // getValueAsInt also converts numeric strings, so "7" gives 7, while null or
            // non-numeric text gives 0.
            model.setProductRatingId(parser.getValueAsInt());
        }

    }

    @Override
    public final void serialize(AddProductRatingDataModel model, JsonGenerator generator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) {
            generator.writeStartObject();
        }

        generator.writeNumberField("product_rating_id", model.getProductRatingId());
        if(writeStartAndEnd) {
            generator.writeEndObject();
        }

    }
}
