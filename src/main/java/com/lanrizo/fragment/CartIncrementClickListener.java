/*
 * Starts a stock check for one more unit of a top-offer product when its plus button is tapped. A
 * tap does nothing when UiHelper reports the cart limit. With several variants it opens the
 * product detail screen, and it is ignored while plusProgress is visible. Otherwise it posts a
 * check_stock JSON request for the current count plus one and hands the reply to
 * CartIncrementCallback, which updates the row and the Mycart table.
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

final class CartIncrementClickListener implements View.OnClickListener {
    final CategoryFragment.TopOffersAdapter adapter;
    final CategoryResponseModel.Product product;
    final CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder;
    final String vendorId;

    CartIncrementClickListener(CategoryFragment.TopOffersAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder, String vendorId) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.vendorId = vendorId;
    }

    @Override
    public final void onClick(View view) {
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
            } else if (this.holder.plusProgress.getVisibility() != 0) {

                // Quantity to check is the current count plus one
                String currentCount = this.holder.countText.getText().toString();
                // Empty text counts as 0, so an empty field asks for 1 and "2" asks for 3.
                // Non-numeric text throws and is caught below.
                int quantity = (currentCount.isEmpty() ? 0 : Integer.parseInt(currentCount)) + 1;
                JSONObject request = new JSONObject();
                request.put("tag", "check_stock");
                request.put("case", this.adapter.fragment.userPinCode);
                JSONArray products = new JSONArray();
                JSONObject productJson = new JSONObject();
                // Concatenating with "" turns a null id into the text null instead of dropping the
                // key.
                productJson.put("product_id", "" + this.product.getProduct_id());
                productJson.put("stock_detail_id", "" + this.product.getStock_detail_id());
                productJson.put("quantity", String.valueOf(quantity));
                products.put(productJson);
                request.put("product", products);
                String postData = request.toString();
                // A fresh list is installed so the callback's clear() has a list to work on.
                this.adapter.fragment.stockList = new ArrayList<>();

                try {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData.getBytes());
                    // The spinner is shown just before enqueueing and is the flag checked in the
                    // guard above.
                    this.holder.plusProgress.setVisibility(0);
                    ApiClient.getInstance(BaseFragment.activity).createApiService().checkStock(body).enqueue(new CartIncrementCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
