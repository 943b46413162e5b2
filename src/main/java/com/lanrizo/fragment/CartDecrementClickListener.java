/*
 * Removes one unit of a top-offer product from the local cart without any network call. Products
 * with more than one available variant open the product detail screen instead. Otherwise it reads
 * the row's displayed count and deletes or decrements the matching Mycart row. It then lowers the
 * displayed count, switches between the count controls and the add button, broadcasts a decrement
 * and refreshes the cart badge. minusProgress is hidden again on each path that shows it.
 */
package com.lanrizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;

import java.util.HashMap;
import java.util.Hashtable;

final class CartDecrementClickListener implements View.OnClickListener {
    final CategoryFragment.TopOffersAdapter adapter;
    final CategoryResponseModel.Product product;
    final CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder;
    final String vendorId;

    CartDecrementClickListener(CategoryFragment.TopOffersAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder, String vendorId) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.vendorId = vendorId;
    }

    @Override
    public final void onClick(View view) {
        try {
            // With more than one variant there is no cart change here; the detail screen opens
            // with the title, product id and stock detail id.
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString("title", this.product.getProduct_name());
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
            } else {

                this.holder.minusProgress.setVisibility(0);
                String currentCount = this.holder.countText.getText().toString();
                // A displayed count of 0 leaves the cart alone. Empty or non-numeric text makes
                // parseInt throw, and the catch hides the spinner.
                if (Integer.parseInt(currentCount) == 0) {
                    this.holder.minusProgress.setVisibility(8);
                } else {
                    Hashtable<String, String> cartValues = new Hashtable<>();
                    cartValues.put("product_id", this.product.getProduct_id());
                    cartValues.put("stock_detail_id", this.product.getStock_detail_id());
                    cartValues.put("vendorid", this.vendorId);
                    cartValues.put("is_offer", "false");
                    HashMap<String, String> whereValues = new HashMap<>();
                    whereValues.put("product_id", this.product.getProduct_id());
                    whereValues.put("stock_detail_id", this.product.getStock_detail_id());
                    // Rows are matched on product, stock detail, vendor and the quoted is_offer
                    // value.
                    whereValues.put("is_offer", "'false'");
                    whereValues.put("vendorid", this.vendorId);
                    if (Integer.parseInt(currentCount) != 0) {
                        String dbCount = AppDatabase.getCartCountByStock(this.adapter.fragment.getActivity(), this.product.getProduct_id(), this.product.getStock_detail_id(), this.vendorId);
                        // A stored count of "1" deletes the row, matched by cartValues with
                        // is_offer switched to the quoted form. Any other value is written back
                        // less one, so "3" becomes "2".
                        if (dbCount.equalsIgnoreCase("1")) {
                            cartValues.put("is_offer", "'false'");
                            AppDatabase.getInstance(this.adapter.fragment.getActivity()).deleteWhere("Mycart", cartValues);
                        } else {
                            cartValues.put("count", String.valueOf(Integer.parseInt(dbCount) - 1));
                            AppDatabase.updateRow(this.adapter.fragment.getActivity(), "Mycart", cartValues, whereValues);
                        }
                    }

                    // The display is lowered from its own text, separately from the database value
                    // read above.
                    int newCount = UiHelper.decrementString(this.holder.countText.getText().toString());
                    this.product.setNo_of_count(String.valueOf(newCount));
                    // At zero the row shows the add button again in place of the count controls.
                    if (newCount > 0) {
                        this.holder.countGroup.setVisibility(0);
                        this.holder.addToCartButton.setVisibility(8);
                    } else {
                        this.holder.countGroup.setVisibility(8);
                        this.holder.addToCartButton.setVisibility(0);
                    }

                    this.holder.countText.setText(String.valueOf(newCount));
                    this.holder.minusProgress.setVisibility(8);
                    Intent intent = new Intent("myBroadcastReceiver");
                    // isincrement "0" marks a decrement for the receiver, and the badge is then
                    // re-read from the database.
                    intent.putExtra("isincrement", "0");
                    this.adapter.fragment.getActivity().sendBroadcast(intent);
                    newCount = UiHelper.getCartItemCount(this.adapter.fragment.getActivity());
                    this.adapter.fragment.cartCountText.setText(String.valueOf(newCount));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.holder.minusProgress.setVisibility(View.GONE);
        }

    }
}
