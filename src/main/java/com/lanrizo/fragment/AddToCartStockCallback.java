/*
 * Handles the check_stock reply started by AddToCartClickListener. For each returned entry marked
 * in stock, it adds one unit of the product to the local Mycart table and switches the row from
 * the add button to its count controls. A Mycart row is matched by product, stock detail, vendor
 * and is_offer. If none exists, a row is inserted with product and stock details; if one exists,
 * its stored count is raised by one. Each change then sends a "myBroadcastReceiver" intent with
 * isincrement "1" and reloads the fragment's cart badge, while an out-of-stock entry shows a
 * toast.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.HashMap;
import java.util.Hashtable;

final class AddToCartStockCallback implements retrofit2.Callback<CheckStockResponseModel> {
   private final AddToCartClickListener listener;

   AddToCartStockCallback(AddToCartClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable error) {
      UiHelper.hideProgress();
      // Progress is hidden on every failure, but the error is shown only when call.isCanceled() returns
      // false.
      if (!call.isCanceled()) {
         UiHelper.showThrowableError(error);
      }

   }

   @Override
   public final void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
      int i;
      try {
         UiHelper.hideProgress();
         // A non-2xx reply shows its error body and changes nothing else.
         if (response.isSuccessful()) {
            // stockList is cleared before the body is read. A null body makes getStatus throw, and
            // the catch below logs it.
            this.listener.adapter.fragment.stockList.clear();
            final CheckStockResponseModel checkStockResponseModel = response.body();
            // Only a status of "1", compared ignoring case, is acted on. Any other status leaves
            // stockList empty and the row unchanged, with no message.
            if (checkStockResponseModel.getStatus().equalsIgnoreCase("1")) {
               this.listener.adapter.fragment.stockList = checkStockResponseModel.getData();

               // The loop runs once per returned entry, so a reply with two in-stock entries adds
               // two units and sends two broadcasts.
               for (i = 0; i < this.listener.adapter.fragment.stockList.size(); ++i) {
                  if (this.listener.adapter.fragment.stockList.get(i).getIn_stock().equalsIgnoreCase("true")) {
                     // The view count is updated before the database is touched, so the insert
                     // below reads the new value from countText.
                     int count = UiHelper.incrementString(this.listener.holder.countText.getText().toString());
                     this.listener.holder.countGroup.setVisibility(View.VISIBLE);
                     this.listener.holder.addToCartButton.setVisibility(View.GONE);
                     this.listener.holder.countText.setText(Integer.toString(count));

                     this.listener.product.setNo_of_count(String.valueOf(count));

                     Hashtable<String, String> values = new Hashtable<>();
                     values.put("membership_discount", String.valueOf(this.listener.product.getMembership_dicount()));
                     HashMap<String, String> whereClause = new HashMap<>();
                     whereClause.put("stock_detail_id", this.listener.product.getStock_detail_id());
                     whereClause.put("product_id", this.listener.product.getProduct_id());
                     whereClause.put("vendorid", this.listener.vendorId);
                     whereClause.put("is_offer", "'false'");

                     // No matching row means this is the first unit. Every column is filled, and
                     // membership_discount is already in values for both branches.
                     if (AppDatabase.countRows(this.listener.adapter.fragment.getActivity(), "Mycart",
                             whereClause) == 0) {
                         values.put("vendorid", this.listener.vendorId);
                         values.put("is_offer", "false");
                         values.put("product_id", this.listener.product.getProduct_id());
                         values.put("productimage", this.listener.product.getProduct_image());
                         values.put("product_name", this.listener.product.getProduct_name());
                         values.put("stock_detail_id", this.listener.product.getStock_detail_id());
                         // Read back from the view, so it holds the count just set, for example
                         // "1" on a first add from an empty count.
                         values.put("count", this.listener.holder.countText.getText().toString());
                         values.put("msp_discount", String.valueOf(this.listener.product.getMsp_discount()));
                         values.put("msp_discount_price", String.valueOf(this.listener.product.getMsp_discount_price()));
                         // Stock id and names come from entry i of the reply, not from the
                         // product.
                         values.put("stock_id", this.listener.adapter.fragment.stockList.get(i).getStock_id());
                         values.put("stockname", this.listener.adapter.fragment.stockList.get(i).getStock_name());
                         values.put("stock_detail_name", this.listener.adapter.fragment.stockList.get(i).getStock_details_name());
                         values.put("price", String.valueOf(this.listener.product.getProduct_price()));
                         AppDatabase.getInstance(this.listener.adapter.fragment.getActivity()).insertValues(values, "Mycart");
                     } else {
                         // The row exists, so its count becomes the stored count plus one, for
                         // example "4" becomes "5". The lookup uses product, stock detail and vendor.
                         // Only membership_discount and count are written. Non-numeric stored text
                         // throws, and the broadcast below is skipped.
                         String cartCount = AppDatabase.getCartCountByStock(
                                 listener.adapter.fragment.getActivity(),
                                 listener.product.getProduct_id(),
                                 listener.product.getStock_detail_id(),
                                 listener.vendorId
                         );
                         Log.e("DATABASE______>", "database count====>" +cartCount);

                         String newCount = String.valueOf((Integer.parseInt(
                                 cartCount)) + 1);
                     values.put("count", newCount);
                     AppDatabase.updateRow(this.listener.adapter.fragment.getActivity(), "Mycart", values, whereClause);
                     }

                     // Sent after either the insert or the update.
                     Intent intent = new Intent("myBroadcastReceiver");
                     intent.putExtra("isincrement", "1");
                     this.listener.adapter.fragment.getActivity().sendBroadcast(intent);

                     // The badge is read from the cart after the write, so it includes this unit.
                     int cartCount = UiHelper.getCartItemCount(this.listener.adapter.fragment.getActivity());
                     this.listener.adapter.fragment.cartCountText.setText(String.valueOf(cartCount));
                  } else {
                     // One toast for each out-of-stock entry; the count and the database are left
                     // as they were.
                     Toast.makeText(this.listener.adapter.fragment.getActivity(), "Sorry, you can't add more of these items." , Toast.LENGTH_SHORT).show();
                  }
               }
            }
         } else {
            UiHelper.showResponseError(response.errorBody());
         }
      } catch (Exception e) {
         // An exception ends the loop, so the remaining entries are not processed.
         e.printStackTrace();
      }

   }
}
