/*
 * Handles the stock-check reply for an add-to-cart tap on a top-offer row, reading the listener's
 * adapter fragment, row holder, product and vendor id. On a successful reply with status "1" it
 * makes the returned entries the fragment's stockList. For each entry marked in stock it raises
 * the row's count, shows the count controls and inserts or updates the product's Mycart row. It
 * then broadcasts an increment and refreshes the cart badge. Out-of-stock entries only show a
 * toast, and error replies and failures are reported through UiHelper.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Created by TopOfferAddToCartClickListener with itself as argument, so every field read here
 * belongs to the row that was tapped.
 */
final class AddToCartCallback implements retrofit2.Callback<CheckStockResponseModel> {
    final TopOfferAddToCartClickListener clickListener;

    AddToCartCallback(TopOfferAddToCartClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
        try {
            // Progress is hidden first, so it also goes away on error replies and when an
            // exception is caught below.
            UiHelper.hideProgress();
            if (response.isSuccessful()) {
                // The listener put a fresh list in stockList before enqueueing, so clear() has a
                // list to act on. If the status is not "1", that emptied list is what remains.
                this.clickListener.adapter.fragment.stockList.clear();
                CheckStockResponseModel finalPojo = response.body();
                // A null body or status throws here and lands in the catch, leaving the row
                // unchanged.
                if (finalPojo.getStatus().equalsIgnoreCase("1")) {
                    this.clickListener.adapter.fragment.stockList = finalPojo.getData();

                    // Each in-stock entry runs the whole body again and reads the count text
                    // written on the previous pass, so two in-stock entries apply the increment
                    // twice.
                    for(int i = 0; i < this.clickListener.adapter.fragment.stockList.size(); ++i) {
                        if (this.clickListener.adapter.fragment.stockList.get(i).getIn_stock().equalsIgnoreCase("true")) {
                            int count = UiHelper.incrementString(this.clickListener.holder.countText.getText().toString());
                            // 0 is View.VISIBLE and 8 is View.GONE, so the count controls replace
                            // the add button.
                            this.clickListener.holder.countGroup.setVisibility(0);
                            this.clickListener.holder.addToCartButton.setVisibility(8);
                            this.clickListener.holder.countText.setText(Integer.toString(count));
                            this.clickListener.product.setNo_of_count(String.valueOf(count));
                            Hashtable<String, String> cartValues = new Hashtable<>();
                            cartValues.put("membership_discount", String.valueOf(this.clickListener.product.getMembership_dicount()));
                            HashMap<String, String> whereValues = new HashMap<>();
                            whereValues.put("stock_detail_id", this.clickListener.product.getStock_detail_id());
                            whereValues.put("product_id", this.clickListener.product.getProduct_id());
                            whereValues.put("vendorid", this.clickListener.vendorId);
                            // The where map holds is_offer with embedded single quotes, while the
                            // insert below stores it unquoted.
                            whereValues.put("is_offer", "'false'");
                            // When no row matches, a full row is inserted whose count is the text
                            // just set on the row.
                            if (AppDatabase.countRows(this.clickListener.adapter.fragment.getActivity(), "Mycart", whereValues) == 0) {
                                cartValues.put("vendorid", this.clickListener.vendorId);
                                cartValues.put("is_offer", "false");
                                cartValues.put("product_id", this.clickListener.product.getProduct_id());
                                cartValues.put("productimage", this.clickListener.product.getProduct_image());
                                cartValues.put("product_name", this.clickListener.product.getProduct_name());
                                cartValues.put("stock_detail_id", this.clickListener.product.getStock_detail_id());
                                cartValues.put("count", this.clickListener.holder.countText.getText().toString());
                                cartValues.put("msp_discount", String.valueOf(this.clickListener.product.getMsp_discount()));
                                cartValues.put("msp_discount_price", String.valueOf(this.clickListener.product.getMsp_discount_price()));
                                cartValues.put("stock_id", this.clickListener.adapter.fragment.stockList.get(i).getStock_id());
                                cartValues.put("stockname", this.clickListener.adapter.fragment.stockList.get(i).getStock_name());
                                cartValues.put("stock_detail_name", this.clickListener.adapter.fragment.stockList.get(i).getStock_details_name());
                                cartValues.put("price", String.valueOf(this.clickListener.product.getProduct_price()));
                                AppDatabase.getInstance(this.clickListener.adapter.fragment.getActivity()).insertValues(cartValues, "Mycart");
                            } else {
                                // When a row exists, the stored count plus one is written back
                                // along with membership_discount, the only other key in
                                // cartValues; a stored "4" becomes "5". A non-numeric stored value
                                // makes parseInt throw after the display has already been raised.
                                String dbCount = AppDatabase.getCartCountByStock(this.clickListener.adapter.fragment.getActivity(), this.clickListener.product.getProduct_id(), this.clickListener.product.getStock_detail_id(), this.clickListener.vendorId);

                                Log.e("DATABASE______>", "database count====>" + dbCount);

                                cartValues.put("count", String.valueOf(Integer.parseInt(dbCount) + 1));
                                AppDatabase.updateRow(this.clickListener.adapter.fragment.getActivity(), "Mycart", cartValues, whereValues);
                            }

                            // The receiver gets isincrement "1" here; the decrement listener sends
                            // "0".
                            Intent intent = new Intent("myBroadcastReceiver");
                            intent.putExtra("isincrement", "1");
                            this.clickListener.adapter.fragment.getActivity().sendBroadcast(intent);
                            // The badge is re-read from the database after the write rather than
                            // adjusted from the local count.
                            count = UiHelper.getCartItemCount(this.clickListener.adapter.fragment.getActivity());
                            this.clickListener.adapter.fragment.cartCountText.setText(String.valueOf(count));
                        } else {
                            // Duration 0 is Toast.LENGTH_SHORT, and neither the cart nor the row
                            // changes for this entry.
                            Toast.makeText(this.clickListener.adapter.fragment.getActivity(), "Sorry, you can't add more of these items.", 0).show();
                        }
                    }
                }

            } else {
                UiHelper.showResponseError(response.errorBody());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public final void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable t) {
        UiHelper.hideProgress();
        // Canceled calls hide progress but show no error.
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(t);
        }

    }
}
