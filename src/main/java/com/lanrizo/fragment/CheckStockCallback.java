/*
 * Handles the server's stock-check reply for a plus click on a recommended product card. Both
 * paths first hide the card's and the global progress indicators. When the reply's status is "1",
 * it walks the returned stock entries: each entry marked in stock raises the shown count and
 * inserts or updates the matching "Mycart" row, and each other entry shows a toast. The listener
 * passed in supplies the card holder, the product, the vendor id and, through its adapter, the
 * fragment whose stockList and cart badge it shares with the other listeners.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.HashMap;
import java.util.Hashtable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CheckStockCallback implements Callback<CheckStockResponseModel> {

    /**
     * Source of every piece of state this callback reads or writes; its holder's plusProgress is
     * also the in-flight flag that IncrementClickListener checks.
     */
    final IncrementClickListener listener;

    CheckStockCallback(IncrementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(Call<CheckStockResponseModel> call, Response<CheckStockResponseModel> response) {
        try {
            // Hidden before anything can throw, so a failed parse or database call below still
            // leaves the spinner cleared and the plus button usable again.
            this.listener.holder.plusProgress.setVisibility(View.GONE);
            UiHelper.hideProgress();
            if (response.isSuccessful()) {
                // Empties the shared list even when the status is not "1", so a rejected check
                // leaves no stock entries behind.
                this.listener.adapter.fragment.stockList.clear();
                CheckStockResponseModel stockResponse = response.body();
                // Any status other than "1", compared case-insensitively, ends the call with no
                // count change and no message.
                if (stockResponse.getStatus().equalsIgnoreCase("1")) {
                    CategoryFragment fragment = this.listener.adapter.fragment;
                    fragment.stockList = stockResponse.getData();

                    // Each in-stock entry raises the count once, so a reply holding two in-stock
                    // entries adds two to the card and the cart row.
                    for (int i = 0; i < this.listener.adapter.fragment.stockList.size(); ++i) {
                        if (this.listener.adapter.fragment.stockList.get(i).getIn_stock().equalsIgnoreCase("true")) {
                            // The new count comes from the text shown on the card, not from the
                            // product model, which is then brought in line with it.
                            int newCount = UiHelper.incrementString(this.listener.holder.countText.getText().toString());
                            this.listener.holder.countText.setText(String.valueOf(newCount));
                            this.listener.product.setNo_of_count(String.valueOf(newCount));
                            // Membership discount is written in both branches, so an existing row
                            // also has it refreshed on every increment.
                            Hashtable values = new Hashtable();
                            values.put("membership_discount", String.valueOf(this.listener.product.getMembership_dicount()));
                            HashMap where = new HashMap();
                            where.put("stock_detail_id", this.listener.product.getStock_detail_id());
                            where.put("product_id", this.listener.product.getProduct_id());
                            where.put("vendorid", this.listener.vendorId);
                            where.put("is_offer", "'false'");
                            // Insert a new cart row when none exists yet, otherwise raise its count
                            if (AppDatabase.countRows(this.listener.adapter.fragment.getActivity(), "Mycart", where) == 0) {
                                values.put("vendorid", this.listener.vendorId);
                                values.put("is_offer", "false");
                                values.put("product_id", this.listener.product.getProduct_id());
                                values.put("productimage", this.listener.product.getProduct_image());
                                values.put("product_name", this.listener.product.getProduct_name());
                                values.put("stock_detail_id", this.listener.product.getStock_detail_id());
                                // A new row stores the count just placed on the card, e.g. a shown
                                // "0" becomes 1 and the row starts at "1".
                                values.put("count", this.listener.holder.countText.getText().toString());
                                values.put("msp_discount", String.valueOf(this.listener.product.getMsp_discount()));
                                values.put("msp_discount_price", String.valueOf(this.listener.product.getMsp_discount_price()));
                                // Stock id and names come from the reply entry, not the product,
                                // so the row records the stock the server confirmed.
                                values.put("stock_id", this.listener.adapter.fragment.stockList.get(i).getStock_id());
                                values.put("stockname", this.listener.adapter.fragment.stockList.get(i).getStock_name());
                                values.put("stock_detail_name", this.listener.adapter.fragment.stockList.get(i).getStock_details_name());
                                values.put("price", String.valueOf(this.listener.product.getProduct_price()));
                                AppDatabase.getInstance(this.listener.adapter.fragment.getActivity()).insertValues(values, "Mycart");
                            } else {
                                // An existing row rises from its own stored count, not from the
                                // card: stored "3" becomes "4" even if the card shows another
                                // number; a non-numeric stored value throws and lands in the catch
                                // below.
                                values.put("count", String.valueOf(Integer.parseInt(AppDatabase.getCartCountByStock(this.listener.adapter.fragment.getActivity(), this.listener.product.getProduct_id(), this.listener.product.getStock_detail_id(), this.listener.vendorId)) + 1));
                                AppDatabase.updateRow(this.listener.adapter.fragment.getActivity(), "Mycart", values, where);
                            }

                            // Listeners for this action see "1" to mark an increment;
                            // DecrementClickListener sends "0" on the same action.
                            Intent intent = new Intent("myBroadcastReceiver");
                            intent.putExtra("isincrement", "1");
                            this.listener.adapter.fragment.getActivity().sendBroadcast(intent);
                            // The badge is recounted from the database after the write, so it
                            // reflects the row just inserted or updated.
                            int cartCount = UiHelper.getCartItemCount(this.listener.adapter.fragment.getActivity());
                            this.listener.adapter.fragment.cartCountText.setText(String.valueOf(cartCount));
                        } else {
                            Toast.makeText(this.listener.adapter.fragment.getActivity(), "Sorry, you can't add more of these items.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // Non-2xx replies leave the shared list cleared and the count unchanged.
                UiHelper.showResponseError(response.errorBody());
            }
        } catch (Exception e) {
            // Exceptions are only logged; by now both progress indicators are already hidden.
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(Call<CheckStockResponseModel> call, Throwable throwable) {
        // The failure path also clears the card's and the global progress indicators.
        this.listener.holder.plusProgress.setVisibility(View.GONE);
        UiHelper.hideProgress();
        // A cancelled call ends silently; only other failures reach the user as an error.
        if (!call.isCanceled()) {
            UiHelper.showThrowableError(throwable);
        }

    }
}
