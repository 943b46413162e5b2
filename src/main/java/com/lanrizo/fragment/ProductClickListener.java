/*
 * Opens ProductDetailFragment for a tapped recommended product, passing its name, id, current
 * count and stock detail id. Two guards on the shared CategoryFragment stop repeated navigation.
 * Taps within 1000 ms of the previous tap are dropped, and isLoading blocks taps until
 * ProductResetRunnable clears it 500 ms later. Before navigating, the tapped adapter position and
 * the first visible position of recommendedRecycler are stored in the static
 * CategoryFragment.retryCount and retryLimit.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrizo.apimodel.CategoryResponseModel;

final class ProductClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        try {
            // Debounce: Ignore rapid clicks
            if (SystemClock.elapsedRealtime() - this.adapter.fragment.lastClickTime < 1000) {
                return;
            }

            CategoryFragment fragment = this.adapter.fragment;
            // The timestamp is saved before the isLoading check, so even a blocked tap restarts
            // the 1000 ms window. For example, taps at 0 ms and 1200 ms both pass this check.
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            if (this.adapter.fragment.isLoading) {
                return;
            }
            fragment = this.adapter.fragment;
            fragment.isLoading = true;
            // The reset is posted before navigation, so isLoading is cleared even if a later step
            // throws.
            v.postDelayed(new ProductResetRunnable(this), 500L);
            // getAdapterPosition gives -1 when the holder is no longer bound to a position.
            CategoryFragment.retryCount = this.holder.getAdapterPosition();
            // The cast throws unless the layout manager is a LinearLayoutManager; the catch logs
            // it and navigation is skipped.
            LinearLayoutManager llm = (LinearLayoutManager) this.adapter.fragment.recommendedRecycler.getLayoutManager();
            CategoryFragment.retryLimit = llm.findFirstVisibleItemPosition();
            Bundle bundle = new Bundle();
            bundle.putString("title", this.product.getProduct_name());
            bundle.putString("productid", this.product.getProduct_id());
            bundle.putString("noofcount", this.product.getNo_of_count());
            bundle.putString("stockdetailid", this.product.getStock_detail_id());
            BaseFragment.navigator.navigateTo(bundle, new ProductDetailFragment(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final CategoryResponseModel.Product product;
    final CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder;
    final CategoryFragment.RecommendedAdapter adapter;
    ProductClickListener(CategoryFragment.RecommendedAdapter adapter, CategoryFragment.RecommendedAdapter.RecommendedViewHolder holder, CategoryResponseModel.Product product) {
        this.adapter = adapter;this.holder = holder;this.product = product;
    }
}
