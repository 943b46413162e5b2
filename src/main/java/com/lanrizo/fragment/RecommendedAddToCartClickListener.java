/*
 * Handles the add-to-cart button on a recommended product card. Past the cart-size limit nothing
 * happens; a product with several available variants opens the detail screen and logs a product
 * event with code 2. Otherwise it builds the same "check_stock" request as the plus button, asking
 * for the shown count plus one, logs a product event with code 1, and hands the server's reply to
 * SubCategoryAddCallback. Unlike the plus button, it neither shows a spinner nor checks for a
 * request already in flight.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendedAddToCartClickListener implements View.OnClickListener {

    final CategoryFragment.RecommendedAdapter adapter;
    final CategoryResponseModel.Product product;
    final CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder;
    final String vendorId;

    RecommendedAddToCartClickListener(CategoryFragment.RecommendedAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder, String vendorId) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.vendorId = vendorId;
    }

    public final void onClick(View view) {
        // This check sits outside the try below, so an exception thrown by it is not caught here.
        if (UiHelper.showMaxCartItemsMessage(BaseFragment.activity)) {
            return;
        }

        try {
            if (this.product.getAvailableVariantCount() > 1) {
                // Products with several variants open the detail screen so one can be picked
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                String productName = this.product.getProduct_name();
                Bundle bundle = new Bundle();

                bundle.putString("title", productName);
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                // Logged after navigation has been requested, with an empty string in the fifth
                // argument.
                UiHelper.trackProductEvent(this.product.getUniqe_product_id(), this.product.getProduct_name(), String.valueOf(this.product.getProduct_price()), this.adapter.fragment.getContext(), "", 2);
            } else {
                // Requested quantity is the current count plus one
                String currentCount = holder.countText.getText().toString();
                // Empty text counts as 0, so the first add asks the server for 1 and a shown "1"
                // asks for 2; non-numeric text throws and is only logged.
                int quantity = (currentCount.isEmpty() ? 0 : Integer.parseInt(currentCount)) + 1;
                JSONObject requestJson = new JSONObject();
                requestJson.put("tag", "check_stock");
                // The fragment's userPinCode travels under the "case" key.
                requestJson.put("case", this.adapter.fragment.userPinCode);
                JSONArray productArray = new JSONArray();
                JSONObject productJson = new JSONObject();
                // Ids are turned into JSON strings; a null id becomes the text "null".
                productJson.put("product_id", "" + this.product.getProduct_id());
                productJson.put("stock_detail_id", "" + this.product.getStock_detail_id());
                productJson.put("quantity", String.valueOf(quantity));
                productArray.put(productJson);
                requestJson.put("product", productArray);
                String requestString = requestJson.toString();
                CategoryFragment fragment = this.adapter.fragment;
                // The fragment's stock list is replaced before the request is sent, so stale
                // entries from an earlier check are dropped.
                fragment.stockList = new ArrayList();
                // Logged before the request is sent, so the event is recorded even if the call
                // later fails.
                UiHelper.trackProductEvent(this.product.getUniqe_product_id(), this.product.getProduct_name(), String.valueOf(this.product.getProduct_price()), this.adapter.fragment.getContext(), "", 1);

                try {
                    // Body creation and enqueueing have their own catch, so failures here are only
                    // logged and no callback runs.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestString.getBytes());
                    ApiClient
                            .getInstance(BaseFragment.activity)
                            .createApiService().checkStock(body).
                            enqueue(new SubCategoryAddCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
