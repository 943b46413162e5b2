/*
 * Opens the product detail screen for a tapped recommended product, passing its title, id, count
 * and stock detail id. Two guards stop repeated opens. One drops taps within 1000 ms of the
 * previously recorded tap. The other drops taps while isLoading is set, and ClickDebounceReset
 * clears that flag 500 ms later.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrizo.apimodel.CategoryResponseModel;

final class ProductOpenClickListener implements View.OnClickListener {
    final CategoryFragment.ProductAdapter adapter;
    final CategoryFragment.ProductAdapter.ProductViewHolder holder;
    final CategoryResponseModel.Product product;

    ProductOpenClickListener(CategoryFragment.ProductAdapter adapter, CategoryFragment.ProductAdapter.ProductViewHolder holder, CategoryResponseModel.Product product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Ignore taps repeated within one second
            if (SystemClock.elapsedRealtime() - this.adapter.fragment.lastClickTime < 1000L) {
                return;
            }

            // The time is recorded before the isLoading check, so a tap rejected by that flag
            // still restarts the 1000 ms window.
            this.adapter.fragment.lastClickTime = SystemClock.elapsedRealtime();
            if (this.adapter.fragment.isLoading) {
                return;
            }

            this.adapter.fragment.isLoading = true;
            view.postDelayed(new ClickDebounceReset(this), 500L);
            // Stores the tapped adapter position and the first visible row of recommendedRecycler
            // in the static fields retryCount and retryLimit. A layout manager that is not a
            // LinearLayoutManager throws at the cast, and the catch skips navigation.
            CategoryFragment.retryCount = this.holder.getAdapterPosition();
            CategoryFragment.retryLimit = ((LinearLayoutManager)this.adapter.fragment.recommendedRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            Bundle bundle = new Bundle();
            bundle.putString("title", this.product.getProduct_name());
            bundle.putString("productid", this.product.getProduct_id());
            bundle.putString("noofcount", this.product.getNo_of_count());
            bundle.putString("stockdetailid", this.product.getStock_detail_id());
            BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
}
