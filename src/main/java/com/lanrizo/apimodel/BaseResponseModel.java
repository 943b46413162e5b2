package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The numeric status, 1 on success, shared by ProductResponse and ForceUpdateResponseModel. It is
 * also the whole answer read from add_product_rating_image.
 */
@JsonObject
public class BaseResponseModel {
    @JsonField(name = "status")
    int status;

    public int getStatus() {
        return status;
    }
}
