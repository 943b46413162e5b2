/*
 * Handles a tap on the add-to-cart control of a category product row. After the cart-limit check,
 * a product with several variants sends the user to the detail screen, and a single-variant
 * product gets a stock check for one more unit. The check is a JSON body posted through the API
 * client's checkStock call. AddToCartStockCallback receives the reply and uses this listener to
 * reach the product, view holder, adapter and vendor id. The fragment's stockList is reset to an
 * empty list before the request is sent.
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

final class AddToCartClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // A true result from the cart-limit check ends the click at once. This call sits outside
        // the try block, so an exception thrown here is not caught below.
        if (UiHelper.showMaxCartItemsMessage((Context) BaseFragment.activity)) return;
        try {
            // With more than one available variant the row can't tell which one to add, so the
            // name, product id and stock detail id go to ProductDetailFragment instead. The
            // tracking call passes 2 on this path and 1 on the stock-check path.
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString("title", this.product.getProduct_name());
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                UiHelper.trackProductEvent(this.product.getUniqe_product_id(), this.product.getProduct_name(), String.valueOf(this.product.getProduct_price()), this.adapter.fragment.getContext(), "", 2);
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
            } else {
                // Quantity to check is the current count plus one
                String countString = this.holder.countText.getText().toString();
                // For example, "3" asks for 4 and an empty count asks for 1. Non-numeric text
                // makes parseInt throw, the outer catch logs it, and no request is sent.
                int count = countString.isEmpty() ? 1 : Integer.parseInt(countString) + 1;
                JSONObject store = new JSONObject();
                store.put("tag", "check_stock");
                // The fragment's userPinCode is sent under the key "case", next to the check_stock
                // tag.
                store.put("case", this.adapter.fragment.userPinCode);

                JSONObject productItem = new JSONObject();
                // The "" + concatenation turns a null id into the text "null" rather than a JSON
                // null.
                productItem.put("product_id", "" + this.product.getProduct_id());
                productItem.put("stock_detail_id", "" + this.product.getStock_detail_id());
                productItem.put("quantity", String.valueOf(count));

                JSONArray store1 = new JSONArray();
                store1.put(productItem);
                store.put("product", store1);

                String jsonString = store.toString();

                this.adapter.fragment.stockList = new ArrayList<>();
                UiHelper.trackProductEvent(this.product.getUniqe_product_id(), this.product.getProduct_name(), String.valueOf(this.product.getProduct_price()), this.adapter.fragment.getContext(), "", 1);

                try {
                    RequestBody body = RequestBody.create(
                            MediaType.parse("application/json"),
                            jsonString.getBytes()
                    );

                    // enqueue returns at once and the reply arrives later in
                    // AddToCartStockCallback, which is given this listener for the row's state.
                    ApiClient.getInstance(BaseFragment.activity)
                            .createApiService()
                            .checkStock(body)
                            .enqueue(new AddToCartStockCallback(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final CategoryResponseModel.Product product;
    final CategoryFragment.ProductAdapter.ProductViewHolder holder;
    /**
     * vendorId is not read in onClick; the callback uses it for cart lookups and inserts.
     */
    final String vendorId;
    final CategoryFragment.ProductAdapter adapter;
    AddToCartClickListener(CategoryFragment.ProductAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.ProductAdapter.ProductViewHolder holder, String vendorId) {
        this.adapter = adapter;this.product = product;this.holder = holder;this.vendorId = vendorId;
    }
}
