/*
 * Holds a BaseResponseModel plus a list of CategoryResponseModel.Product that is null when the
 * JSON "data" value is not an array.
 */
package com.lanrizo.apimodel;

import java.util.ArrayList;

public class ProductResponse extends BaseResponseModel {
    private ArrayList<CategoryResponseModel.Product> data;

    public ArrayList<CategoryResponseModel.Product> getData() {
        return data;
    }

    public void setData(ArrayList<CategoryResponseModel.Product> data) {
        this.data = data;
    }
}
