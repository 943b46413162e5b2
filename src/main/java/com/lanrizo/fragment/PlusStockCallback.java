/*
 * Handles the check_stock reply for PlusClickListener. For each returned entry marked in stock, it
 * adds one unit to the local Mycart table. Both callbacks first hide the row's plusProgress
 * spinner, which is what lets the next plus click send a request. On an in-stock entry the view
 * count and product count are incremented. A Mycart row matched by product, stock detail, vendor
 * and is_offer is then inserted with product and stock details when absent, or its stored count is
 * raised by one when present. After that comes a "myBroadcastReceiver" intent with isincrement "1"
 * and a badge refresh, and the visibility of the count group and add button is left unchanged.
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

final class PlusStockCallback implements retrofit2.Callback<CheckStockResponseModel> {
   private final PlusClickListener listener;

   PlusStockCallback(PlusClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onFailure(retrofit2.Call<CheckStockResponseModel> call, Throwable error) {
       // The spinner is hidden before anything else, so a failed call still unblocks the plus
       // control.
       listener.holder.plusProgress.setVisibility(View.GONE);
       UiHelper.hideProgress();
       // The error is shown only when call.isCanceled() returns false.
       if (!call.isCanceled()) {
          UiHelper.showThrowableError(error);
       }

   }

   @Override
   public final void onResponse(retrofit2.Call<CheckStockResponseModel> call, retrofit2.Response<CheckStockResponseModel> response) {
      int i;
      try {
          // The spinner is hidden before the body is read, so an exception below still leaves the
          // row clickable.
          listener.holder.plusProgress.setVisibility(View.GONE);
         UiHelper.hideProgress();
         if (response.isSuccessful()) {
            this.listener.adapter.fragment.stockList.clear();
            final CheckStockResponseModel checkStockResponseModel = response.body();
            // Only status "1", compared ignoring case, is acted on; any other status is ignored
            // with no message.
            if (checkStockResponseModel.getStatus().equalsIgnoreCase("1")) {
               this.listener.adapter.fragment.stockList = checkStockResponseModel.getData();

               // The loop runs once per returned entry, so two in-stock entries add two units.
               for (i = 0; i < this.listener.adapter.fragment.stockList.size(); ++i) {
                  if (this.listener.adapter.fragment.stockList.get(i).getIn_stock().equalsIgnoreCase("true")) {
                     // The view is updated first, so the insert branch below stores this new
                     // count.
                     int count = UiHelper.incrementString(this.listener.holder.countText.getText().toString());
                     listener.holder.countText.setText(String.valueOf(count));
                     this.listener.product.setNo_of_count(String.valueOf(count));

                     Hashtable<String, String> values = new Hashtable<>();
                     values.put("membership_discount", String.valueOf(this.listener.product.getMembership_dicount()));
                     HashMap<String, String> whereClause = new HashMap<>();
                     whereClause.put("stock_detail_id", this.listener.product.getStock_detail_id());
                     whereClause.put("product_id", this.listener.product.getProduct_id());
                     whereClause.put("vendorid", this.listener.vendorId);
                     whereClause.put("is_offer", "'false'");
                     // No matching row means a full insert; membership_discount is already in
                     // values for both branches.
                     if (AppDatabase.countRows(this.listener.adapter.fragment.getActivity(), "Mycart",
                             whereClause) == 0) {
                         values.put("vendorid", this.listener.vendorId);
                         values.put("is_offer", "false");
                         values.put("product_id", this.listener.product.getProduct_id());
                         values.put("productimage", this.listener.product.getProduct_image());
                         values.put("product_name", this.listener.product.getProduct_name());
                         values.put("stock_detail_id", this.listener.product.getStock_detail_id());
                         // Read back from the view, so it holds the count just set.
                         values.put("count", this.listener.holder.countText.getText().toString());
                         values.put("msp_discount", String.valueOf(this.listener.product.getMsp_discount()));
                         values.put("msp_discount_price", String.valueOf(this.listener.product.getMsp_discount_price()));
                         // Stock id and names come from entry i of the reply.
                         values.put("stock_id", this.listener.adapter.fragment.stockList.get(i).getStock_id());
                         values.put("stockname", this.listener.adapter.fragment.stockList.get(i).getStock_name());
                         values.put("stock_detail_name", this.listener.adapter.fragment.stockList.get(i).getStock_details_name());
                         values.put("price", String.valueOf(this.listener.product.getProduct_price()));
                         AppDatabase.getInstance(this.listener.adapter.fragment.getActivity()).insertValues(values, "Mycart");
                     } else {
                         // The stored count plus one, for example "2" becomes "3", looked up by
                         // product, stock detail and vendor. Non-numeric stored text throws, and the
                         // broadcast is skipped.
                         String newCount = String.valueOf((Integer.parseInt(
                                 AppDatabase.getCartCountByStock(listener.adapter.fragment.getActivity(), listener.product.getProduct_id(), listener.product.getStock_detail_id(), listener.vendorId)))
                                 + 1);
                     values.put("count", newCount);
                     AppDatabase.updateRow(this.listener.adapter.fragment.getActivity(), "Mycart", values, whereClause);
                     }

                     // Sent after either the insert or the update.
                     Intent intent = new Intent("myBroadcastReceiver");
                     intent.putExtra("isincrement", "1");
                     this.listener.adapter.fragment.getActivity().sendBroadcast(intent);

                     int cartCount = UiHelper.getCartItemCount(this.listener.adapter.fragment.getActivity());
                     this.listener.adapter.fragment.cartCountText.setText(String.valueOf(cartCount));
                  } else {
                     // One toast for each out-of-stock entry; the count and the database are
                     // unchanged.
                     Toast.makeText(this.listener.adapter.fragment.getActivity(), "Sorry, you can't add more of these items." , Toast.LENGTH_SHORT).show();
                  }
               }
            }
         } else {
            UiHelper.showResponseError(response.errorBody());
         }
      } catch (Exception e) {
         // An exception ends the loop for the remaining entries; the spinner was already hidden
         // above.
         e.printStackTrace();
      }

   }
}
