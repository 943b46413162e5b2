/*
 * Holds the answer to a rating submission, with a numeric status and a data object read through a
 * custom converter. The converter hands both reading and writing of data to the mapper LoganSquare
 * builds for AddProductRatingDataModel, so that model's own field mapping decides what is read.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Answer to add_product_rating. status is a number; data holds the new rating's id.
 */
@JsonObject
public class AddProductRatingResponse {
    /**
     * Primitive, so an absent key reads as 0 rather than null.
     */
    @JsonField(name = "status")
    int status;

    @JsonField(name = "message")
    String message;

    @JsonField(name = "data", typeConverter = DataConverter.class)
    AddProductRatingDataModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AddProductRatingDataModel getData() {
        return data;
    }

    /**
     * Reads and writes data with AddProductRatingDataModel's own mapper.
     */
    public static class DataConverter implements TypeConverter<AddProductRatingDataModel> {
        @Override
        public AddProductRatingDataModel parse(JsonParser jsonParser) throws IOException {
            // The parser is positioned at the value of data; the model's mapper consumes that
            // whole object and returns it.
            return LoganSquare.mapperFor(AddProductRatingDataModel.class).parse(jsonParser);
        }

        @Override
        public void serialize(AddProductRatingDataModel object, String fieldName, boolean writeFieldNameForObject,
                              JsonGenerator jsonGenerator) throws IOException {
            // A null rating writes nothing, not even the field name, so the data key is left out
            // of the output instead of being written as null.
            if (object != null) {
                jsonGenerator.writeFieldName(fieldName);
                // The true flag makes the mapper write the object's own start and end braces after
                // the field name written above.
                LoganSquare.mapperFor(AddProductRatingDataModel.class).serialize(object, jsonGenerator, true);
            }
        }
    }
}
