/*
 * Handles the minus control on a category product row, and it uses no network call. A product with
 * several variants is sent to the detail screen. Otherwise the stored Mycart count decides whether
 * the cart row is deleted or has its count lowered by one. The view count is then decremented, and
 * the count group or the add button is shown depending on whether the count stays above zero.
 * Finally a "myBroadcastReceiver" intent with isincrement "0" is sent and the cart badge is
 * reloaded. The minusProgress spinner is shown while the work runs and hidden again on every path
 * that showed it.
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

final class MinusClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        try {
            // With more than one variant the row can't tell which cart entry to reduce, so the
            // user picks one on ProductDetailFragment. Unlike the add path, there is no cart-limit
            // check here.
            if (this.product.getAvailableVariantCount() > 1) {
                Toast.makeText(this.adapter.fragment.getActivity(), "Please select size/weight/colour.", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                bundle.putString("title", this.product.getProduct_name());
                bundle.putString("productid", this.product.getProduct_id());
                bundle.putString("stockdetailid", this.product.getStock_detail_id());
                BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
            } else {
                this.holder.minusProgress.setVisibility(View.VISIBLE);
                String currentCount = this.holder.countText.getText().toString();
                // A count of 0 has nothing to remove, so the spinner shown just above is hidden
                // again. Empty or non-numeric text makes parseInt throw, and the catch hides
                // minusProgress again.
                if (Integer.parseInt(currentCount) == 0) {
                   this.holder.minusProgress.setVisibility(View.GONE);
                    return;
                }

                // values carries the row's identity columns. It is the argument to deleteWhere in
                // one branch and, with count added, to updateRow in the other.
                Hashtable<String, String> values = new Hashtable<>();
                values.put("product_id", this.product.getProduct_id());
                values.put("stock_detail_id", this.product.getStock_detail_id());
                values.put("vendorid", this.vendorId);
                values.put("is_offer", "false");
                HashMap<String, String> where = new HashMap<>();
                where.put("product_id", this.product.getProduct_id());
                where.put("stock_detail_id", this.product.getStock_detail_id());
                where.put("is_offer", "'false'");
                where.put("vendorid", this.vendorId);
                // Always true at this point, since a zero count has already returned above.
                if (Integer.parseInt(currentCount) != 0) {
                    // The stored count can differ from the view's count, and the database decision
                    // uses the stored one. Non-numeric stored text makes parseInt throw in the
                    // else branch.
                    String cartCount = AppDatabase.getCartCountByStock(
                            adapter.fragment.getActivity(),
                            product.getProduct_id(),
                            product.getStock_detail_id(),
                            vendorId
                    );
                    // A stored "1" removes the row; for example, a stored "3" is updated to "2"
                    // instead.
                    if (cartCount.equalsIgnoreCase("1")) {
                        // is_offer is replaced with the quoted form before the delete.
                        values.put("is_offer", "'false'");
                        AppDatabase.getInstance(adapter.fragment.getActivity()).deleteWhere("Mycart", values);
                    } else {
                        String newCount = String.valueOf((Integer.parseInt(cartCount)) - 1);
                        values.put("count", newCount);
                        AppDatabase.updateRow(adapter.fragment.getActivity(), "Mycart", values, where);
                    }

                }

                // The view count is decremented from its own text, independent of the stored
                // value.
                int count = UiHelper.decrementString(this.holder.countText.getText().toString());
                this.product.setNo_of_count(String.valueOf(count));
                // For example, a view count going from 1 to 0 hides the count group and brings
                // back the add button.
                if (count > 0) {
                    this.holder.countGroup.setVisibility(View.VISIBLE);
                    this.holder.addToCartButton.setVisibility(View.GONE);
                } else {
                    this.holder.countGroup.setVisibility(View.GONE);
                    this.holder.addToCartButton.setVisibility(View.VISIBLE);
                }

                this.holder.countText.setText(String.valueOf(count));
                this.holder.minusProgress.setVisibility(View.GONE);
                Intent intent = new Intent("myBroadcastReceiver");
                intent.putExtra("isincrement", "0");
                this.adapter.fragment.getActivity().sendBroadcast(intent);
                int cartCount = UiHelper.getCartItemCount(this.adapter.fragment.getActivity());
                this.adapter.fragment.cartCountText.setText(String.valueOf(cartCount));
            }
        } catch (Exception e) {
           // Hiding the spinner here keeps it from staying visible after a parse or database
           // error.
           e.printStackTrace();
           this.holder.minusProgress.setVisibility(View.GONE);
        }

    }

    final CategoryResponseModel.Product product;
    final CategoryFragment.ProductAdapter.ProductViewHolder holder;
    /**
     * vendorId narrows the cart lookup, delete and update to this vendor's row.
     */
    final String vendorId;
    final CategoryFragment.ProductAdapter adapter;
    MinusClickListener(CategoryFragment.ProductAdapter adapter, CategoryResponseModel.Product product, CategoryFragment.ProductAdapter.ProductViewHolder holder, String vendorId) {
        this.adapter = adapter;this.product = product;this.holder = holder;this.vendorId = vendorId;
    }
}
