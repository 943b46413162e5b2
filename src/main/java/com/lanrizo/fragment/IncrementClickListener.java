/*
 * Starts a server stock check when a recommended product's plus button is pressed. It builds a
 * JSON request with tag "check_stock", the fragment's userPinCode under "case", and a one-item
 * product array whose quantity is the shown count plus one. The reply goes to CheckStockCallback,
 * which raises the count and writes the cart only if the server reports stock. Three guards run
 * first: the cart-size limit, multi-variant products, and a check already in flight.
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

final class IncrementClickListener implements View.OnClickListener {

    final CategoryFragment.RecommendedAdapter adapter;
    final CategoryResponseModel.Product product;
    final CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder;
    final String vendorId;

    IncrementClickListener(CategoryFragment.RecommendedAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder, String vendorId) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.vendorId = vendorId;
    }

    public final void onClick(View view) {
        try {
            // A true result means the limit message was shown and nothing else happens.
            if(UiHelper.showMaxCartItemsMessage(BaseFragment.activity)){
                return;
            }
            // Multi-variant products go to the detail screen with their title, id and stock detail
            // id.
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                String productName = this.product.getProduct_name();
                Bundle bundle = new Bundle();

                bundle.putString("title", productName);
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
            } else {
                // A stock check is already running
                if (this.holder.plusProgress.getVisibility() == 0) {
                    return;
                }

                // Requested quantity is the current count plus one
                String currentCount = this.holder.countText.getText().toString();
                // Empty text counts as 0, so a blank card asks for 1 and a shown "2" asks for 3;
                // non-numeric text throws and is only logged.
                int quantity = (currentCount.isEmpty() ? 0 : Integer.parseInt(currentCount)) + 1;
                JSONObject requestJson = new JSONObject();
                requestJson.put("tag", "check_stock");
                requestJson.put("case", this.adapter.fragment.userPinCode);
                JSONArray productArray = new JSONArray();
                JSONObject productJson = new JSONObject();
                // Concatenating with "" sends the id as a JSON string; a null id becomes the text
                // "null".
                productJson.put("product_id", "" + this.product.getProduct_id());
                productJson.put("stock_detail_id", "" + this.product.getStock_detail_id());
                productJson.put("quantity", String.valueOf(quantity));
                productArray.put(productJson);
                requestJson.put("product", productArray);
                String requestString = requestJson.toString();
                CategoryFragment fragment = this.adapter.fragment;
                // The fragment's stock list is replaced before the request; the callback clears
                // and refills it.
                fragment.stockList = new ArrayList();

                try {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestString.getBytes());
                    // Shown only once the body is built, so a failure creating it does not leave
                    // the button locked by the in-flight guard.
                    this.holder.plusProgress.setVisibility(View.VISIBLE);
                    ApiClient
                            .getInstance(BaseFragment.activity)
                            .createApiService().checkStock(body).
                            enqueue(new CheckStockCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
