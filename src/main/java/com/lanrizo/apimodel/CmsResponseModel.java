/*
 * Reads the content pages answer into an array of Data entries, each with an id, a type and its
 * content string.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to cms: the content pages (id, type, HTML in data).
 */
@JsonObject
public class CmsResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * An array in the order the server sends; null when the key is absent.
     */
    @JsonField(name = "data")
    Data[] data;

    public String getStatus() {
        return status;
    }

    public Data[] getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        @JsonField(name = "id")
        String id;

        @JsonField(name = "type")
        String type;

        /**
         * This inner data key is a string on each entry, separate from the outer data array; the
         * mapper resolves each one by the object it sits in.
         */
        @JsonField(name = "data")
        String data;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
