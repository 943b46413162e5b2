/*
 * Starts the add-to-cart stock check for a top-offer product. Nothing happens when UiHelper
 * reports the cart limit. With several variants it opens the product detail screen and records a
 * product event with code 2. Otherwise it records the event with code 1, posts a check_stock
 * request for the displayed count plus one and hands the reply to AddToCartCallback, which updates
 * the row and the Mycart table.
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

final class TopOfferAddToCartClickListener implements View.OnClickListener {
    final  CategoryFragment.TopOffersAdapter adapter;
    final CategoryResponseModel.Product product;
    final CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder;
    final String vendorId;

    TopOfferAddToCartClickListener(CategoryFragment.TopOffersAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder, String vendorId) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.vendorId = vendorId;
    }

    @Override
    public final void onClick(View view) {
        // The cart-limit check runs outside the try, so an exception it throws is not caught here.
        if (UiHelper.showMaxCartItemsMessage((Context) BaseFragment.activity)) {
            return;
        }

        try {
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString("title", this.product.getProduct_name());
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
                UiHelper.trackProductEvent(this.product.getUniqe_product_id(), this.product.getProduct_name(), String.valueOf(this.product.getProduct_price()), this.adapter.fragment.getContext(), "", 2);
            } else {
                // Quantity to check is the current count plus one
                String currentCount = this.holder.countText.getText().toString();
                // Empty text counts as 0, so an empty field asks for quantity 1, while "3" would
                // ask for 4.
                int quantity = (currentCount.isEmpty() ? 0 : Integer.parseInt(currentCount)) + 1;
                JSONObject request = new JSONObject();
                request.put("tag", "check_stock");
                // The request sends the fragment's userPinCode under the key case, together with a
                // one-element product array.
                request.put("case", this.adapter.fragment.userPinCode);
                JSONArray products = new JSONArray();
                JSONObject productJson = new JSONObject();
                productJson.put("product_id", "" + this.product.getProduct_id());
                productJson.put("stock_detail_id", "" + this.product.getStock_detail_id());
                productJson.put("quantity", String.valueOf(quantity));
                products.put(productJson);
                request.put("product", products);
                String postData = request.toString();
                // stockList is replaced before the call so that AddToCartCallback can clear it
                // when the reply arrives.
                this.adapter.fragment.stockList = new ArrayList<>();
                UiHelper.trackProductEvent(this.product.getUniqe_product_id(), this.product.getProduct_name(), String.valueOf(this.product.getProduct_price()), this.adapter.fragment.getContext(), "", 1);

                try {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData.getBytes());
                    // The reply goes to AddToCartCallback, built with this listener so it can
                    // reach the same row, product and vendor id.
                    ApiClient.getInstance(BaseFragment.activity).createApiService().checkStock(body).enqueue(new AddToCartCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
