/*
 * Lowers a recommended product's cart quantity by one when its minus button is pressed. A product
 * with more than one available variant is not changed here; the user is sent to the product detail
 * screen to pick one. Otherwise the local "Mycart" row is deleted when its stored count is "1" or
 * lowered by one, and only then is the card's count, button state and the cart badge refreshed.
 * Unlike the increment path, no server call is made.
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

final class DecrementClickListener implements View.OnClickListener {

    final CategoryFragment.RecommendedAdapter adapter;
    final CategoryResponseModel.Product product;
    final CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder;
    final String vendorId;

    DecrementClickListener(CategoryFragment.RecommendedAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder, String vendorId) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.vendorId = vendorId;
    }

    /**
     * The minus spinner is shown on entry and hidden on each exit path, including the zero-count
     * return and the catch.
     */
    public final void onClick(View view) {
        try {
            // Multi-variant products cannot be lowered from the card, since the card does not know
            // which variant's row to change.
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                String productName = this.product.getProduct_name();
                Bundle bundle = new Bundle();

                bundle.putString("title", productName);
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
            } else {
                this.holder.minusProgress.setVisibility(View.VISIBLE);
                String currentCount = this.holder.countText.getText().toString();
                // A shown count of 0 stops here with no database write, no broadcast and no change
                // to the card.
                if (Integer.parseInt(currentCount) == 0) {
                    this.holder.minusProgress.setVisibility(View.GONE);
                    return;
                }

                // One map serves as the column set for the update and as the match criteria for
                // the delete, so its keys must name existing columns.
                Hashtable values = new Hashtable();
                values.put("product_id", this.product.getProduct_id());
                values.put("stock_detail_id", this.product.getStock_detail_id());
                values.put("vendorid", this.vendorId);
                values.put("is_offer", "false");
                HashMap where = new HashMap();
                where.put("product_id", this.product.getProduct_id());
                where.put("stock_detail_id", this.product.getStock_detail_id());
                where.put("is_offer", "'false'");
                where.put("vendorid", this.vendorId);
                if (Integer.parseInt(currentCount) != 0) {
                    // Remove the cart row at its last item, otherwise lower its count
                    String storedCount = AppDatabase.getCartCountByStock(this.adapter.fragment.getActivity(), this.product.getProduct_id(), this.product.getStock_detail_id(), this.vendorId);
                    // A stored count of "1" removes the row instead of storing "0"; is_offer is
                    // overwritten with the quoted form the where map also uses.
                    if (storedCount.equalsIgnoreCase("1")) {
                        values.put("is_offer", "'false'");
                        AppDatabase.getInstance(this.adapter.fragment.getActivity()).deleteWhere("Mycart", values);
                    } else {
                        // Stored "4" becomes "3"; the update changes only rows matching all four
                        // where entries.
                        values.put("count", String.valueOf(Integer.parseInt(storedCount) - 1));
                        AppDatabase.updateRow(this.adapter.fragment.getActivity(), "Mycart", values, where);
                    }
                }

                // The card's new count comes from its own text, not from the stored count read
                // above, so the two can differ if they were already out of step.
                int newCount = UiHelper.decrementString(this.holder.countText.getText().toString());
                this.product.setNo_of_count(String.valueOf(newCount));
                // A count that drops to 0 swaps the count controls for the add-to-cart button,
                // e.g. 1 becomes 0 and the button returns.
                if (newCount > 0) {
                    this.holder.countGroup.setVisibility(View.VISIBLE);
                    this.holder.addToCartButton.setVisibility(View.GONE);
                } else {
                    this.holder.countGroup.setVisibility(View.GONE);
                    this.holder.addToCartButton.setVisibility(View.VISIBLE);
                }

                this.holder.countText.setText(String.valueOf(newCount));
                this.holder.minusProgress.setVisibility(View.GONE);
                // "0" marks a decrement for receivers of this action.
                Intent intent = new Intent("myBroadcastReceiver");
                intent.putExtra("isincrement", "0");
                this.adapter.fragment.getActivity().sendBroadcast(intent);
                // Recounted after the database write so the badge matches the table.
                int cartCount = UiHelper.getCartItemCount(this.adapter.fragment.getActivity());
                this.adapter.fragment.cartCountText.setText(String.valueOf(cartCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the spinner when parsing the count or the database call throws.
            this.holder.minusProgress.setVisibility(View.GONE);
        }

    }
}
