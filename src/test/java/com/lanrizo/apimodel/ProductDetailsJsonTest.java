/*
 * Parses a product detail answer with LoganSquare and checks values deep in the nested vendor,
 * specification, stock and stock-detail lists. It then serializes the result and compares it with
 * the input as Gson JSON trees. Comparing trees instead of strings ignores key order and
 * whitespace. The round trip therefore fails when a key is dropped or renamed on write.
 */
package com.lanrizo.apimodel;

import static org.junit.Assert.assertEquals;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The product detail job reads its answer through the first commit's LoganSquare mappers. */
public class ProductDetailsJsonTest {

    /**
     * The keys keep the spellings the mappers must read and write back, such as
     * membership_dicount, warrnaty_time and uniqe_product_id. Values mix quoted strings, bare
     * integers, decimals and booleans.
     */
    private static final String JSON = "{\"status\":1,\"message\":\"ok\",\"data\":{\"sel_stock_id\":\"31\","
            + "\"vendor\":[{\"category_id\":\"4\",\"is_warranty\":\"1\",\"product_authenticity\":\"genuine\","
            + "\"product_buying_guide\":\"guide\",\"product_description\":\"desc\",\"product_id\":\"7\","
            + "\"product_name\":\"Rice\",\"rating\":\"4.5\",\"vendor_id\":\"2\",\"vendor_name\":\"Asha\","
            + "\"vendor_store_name\":\"Asha Stores\",\"warrnaty_time\":\"6 months\",\"specification_list\":["
            + "{\"product_specification_id\":\"9\",\"specification_name\":\"Weight\",\"specification_value\":\"5 kg\"}]}],"
            + "\"stock\":[{\"color_name\":\"White\",\"image\":[\"a.png\",\"b.png\"],\"product_id\":\"7\","
            + "\"product_stock_id\":\"31\",\"product_stock_type\":\"size\",\"uniqe_product_id\":\"P7\",\"vendor_id\":\"2\","
            + "\"stock_details\":[{\"discount_price\":90,\"in_cart\":\"0\",\"in_stock\":true,\"is_offer\":false,"
            + "\"membership_dicount\":2.5,\"msp_discount\":10.0,\"msp_discount_price\":81.0,\"product_offer_id\":3,"
            + "\"product_stock\":\"12\",\"product_stock_details_id\":\"55\",\"product_stock_id\":\"31\","
            + "\"product_stock_name\":\"5 kg\",\"product_stock_price\":100.0,\"stock_detail_id\":\"55\"}]}]}}";

    @Test
    public void parsesNestedListsAndWritesBackTheSameKeys() throws Exception {
        ProductDetailsResponse response = LoganSquare.parse(JSON, ProductDetailsResponse.class);

        ProductDetailsResponse.Data.VendorItem vendor = response.getData().getVendor().get(0);
        assertEquals("Asha Stores", vendor.getVendorStoreName());
        assertEquals("5 kg", vendor.getSpecificationList().get(0).getSpecificationValue());
        ProductDetailsResponse.Data.StockItem stock = response.getData().getStock().get(0);
        assertEquals("b.png", stock.getImage().get(1));
        assertEquals(90, stock.getStockDetails().get(0).getDiscountPrice());
        // membership_dicount is read through getMembershipDiscount as a float, compared with zero
        // tolerance since 2.5 is exact in binary.
        assertEquals(2.5f, stock.getStockDetails().get(0).getMembershipDiscount(), 0f);

        // Serializing and re-parsing must yield the same tree, so every key read must also be
        // written back under its original name.
        assertEquals(JsonParser.parseString(JSON), JsonParser.parseString(LoganSquare.serialize(response)));
    }
}
