/*
 * Runs on the plain JVM without Robolectric. The two-item check_stock JSON goes through the
 * LoganSquare Retrofit converter, and the test checks that the generated mapper is in use and that
 * each field lands in the model in array order.
 */
package com.lanrizo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.lanrizo.apimodel.CheckStockResponseModel;

import org.junit.Test;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** A check_stock answer is read by ApiClient's converter through the model's generated mapper. */
public class CheckStockParseTest {

    private static final String JSON = "{\"status\":1,\"message\":\"ok\",\"data\":["
            + "{\"product_id\":\"7\",\"stock_detail_id\":\"55\",\"vendor_id\":\"2\",\"in_stock\":\"true\","
            + "\"product_price\":\"100\",\"msp_price\":\"90\",\"stock_id\":\"31\",\"stock_name\":\"size\","
            + "\"stock_details_name\":\"5 kg\"},"
            + "{\"product_id\":\"8\",\"stock_detail_id\":\"60\",\"vendor_id\":\"2\",\"in_stock\":\"false\","
            + "\"product_price\":\"40\",\"msp_price\":\"36\",\"stock_id\":\"32\",\"stock_name\":\"none\","
            + "\"stock_details_name\":\"1 pc\"}]}";

    @Test
    public void readsEachItemInRequestOrder() throws Exception {
        // LoganSquare's annotation processor names its mapper Class$$JsonObjectMapper, so this
        // name check confirms the generated one was found.
        assertTrue(LoganSquare.mapperFor(CheckStockResponseModel.class).getClass().getName()
                .endsWith("CheckStockResponseModel$$JsonObjectMapper"));

        // No annotations and a null Retrofit are passed, which this converter accepts for a plain
        // response body.
        CheckStockResponseModel model = (CheckStockResponseModel) LoganSquareConverterFactory.create()
                .responseBodyConverter(CheckStockResponseModel.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), JSON));

        // The numeric status 1 in the JSON is expected back as the string "1".
        assertEquals("1", model.getStatus());
        assertEquals(2, model.getData().size());
        CheckStockResponseModel.Data first = model.getData().get(0);
        assertEquals("55", first.getStock_detail_id());
        // in_stock stays a string, "true" or "false", not a boolean.
        assertEquals("true", first.getIn_stock());
        assertEquals("90", first.getMsp_price());
        assertEquals("5 kg", first.getStock_details_name());
        CheckStockResponseModel.Data second = model.getData().get(1);
        assertEquals("8", second.getProduct_id());
        assertEquals("false", second.getIn_stock());
        assertEquals("36", second.getMsp_price());
    }
}
