/*
 * Handles the plus control on a category product row. After the cart-limit check and the
 * multi-variant redirect to ProductDetailFragment, it sends a check_stock request for the current
 * count plus one and hands the reply to PlusStockCallback. The row's plusProgress spinner works as
 * an in-flight flag: a click while it is visible does nothing, it is shown just before the call is
 * enqueued, and the callback hides it. The fragment's stockList is reset to an empty list before
 * each request.
 */
package com.lanrizo.fragment;

import android.content.Context;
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

final class PlusClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        try {
            if (UiHelper.showMaxCartItemsMessage((Context) BaseFragment.activity)) {
                return;
            }
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString("title", this.product.getProduct_name());
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                return;
            }
            // A stock check is already running
            if (holder.plusProgress.getVisibility() == View.VISIBLE) {
                return;
            }

            // Quantity to check is the current count plus one
            String countString = this.holder.countText.getText().toString();
            // For example, "2" asks for 3 and an empty count asks for 1. Non-numeric text throws
            // before any request is sent.
            int count = countString.isEmpty() ? 1 : Integer.parseInt(countString) + 1;
            JSONObject store = new JSONObject();
            store.put("tag", "check_stock");
            store.put("case", this.adapter.fragment.userPinCode);
            JSONObject productItem = new JSONObject();
            // The "" + concatenation turns a null id into the text "null".
            productItem.put("product_id", "" + this.product.getProduct_id());
            productItem.put("stock_detail_id", "" + this.product.getStock_detail_id());
            productItem.put("quantity", String.valueOf(count));

            JSONArray store1 = new JSONArray();
            store1.put(productItem);
            store.put("product", store1);

            String jsonString = store.toString();

            this.adapter.fragment.stockList = new ArrayList<>();
            try {
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonString.getBytes()
                );
                // The spinner is shown only after the body is built, so a failure in create leaves
                // it hidden and later clicks are not blocked.
                holder.plusProgress.setVisibility(View.VISIBLE);
                ApiClient.getInstance(BaseFragment.activity)
                        .createApiService()
                        .checkStock(body)
                        .enqueue(new PlusStockCallback(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    final CategoryResponseModel.Product product;
    final CategoryFragment.ProductAdapter.ProductViewHolder holder;
    /**
     * vendorId is not read in onClick; PlusStockCallback uses it for cart lookups and inserts.
     */
    final String vendorId;
    final CategoryFragment.ProductAdapter adapter;
    PlusClickListener(CategoryFragment.ProductAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.ProductAdapter.ProductViewHolder holder, String vendorId) {
        this.adapter = adapter;this.product = product;this.holder = holder;this.vendorId = vendorId;
    }
}
