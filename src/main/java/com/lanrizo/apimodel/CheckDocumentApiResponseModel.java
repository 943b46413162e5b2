/*
 * Maps the document check answer, whose Data uses two booleans to say whether an ID proof and a
 * prescription are needed.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to check_document: which documents the order needs.
 */
@JsonObject
public class CheckDocumentApiResponseModel {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "data")
    Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        /**
         * Primitive booleans: a missing key reads as false, the same as the server saying the
         * document is not needed.
         */
        @JsonField(name = "is_id_proof_doc")
        boolean is_id_proof_doc;

        @JsonField(name = "is_prescription_doc")
        boolean is_prescription_doc;

        public boolean getIs_id_proof_doc() {
            return is_id_proof_doc;
        }

        public boolean getIs_prescription_doc() {
            return is_prescription_doc;
        }
    }
}
