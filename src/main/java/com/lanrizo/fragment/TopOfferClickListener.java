/*
 * Opens ProductDetailFragment for a tapped top-offer product. It uses the same bundle keys, the
 * 1000 ms debounce and the isLoading guard as the recommended list, and TopOfferResetRunnable
 * clears the flag after 500 ms. retryCount holds this holder's position in the top-offers adapter,
 * while retryLimit is read from the fragment's recommendedRecycler layout manager.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrizo.apimodel.CategoryResponseModel;

final class TopOfferClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        try {
            // Debounce: Ignore rapid clicks
            if (SystemClock.elapsedRealtime() - this.adapter.fragment.lastClickTime < 1000) {
                return;
            }

            // The timestamp is stored before the isLoading check, so a blocked tap still restarts
            // the debounce window.
            this.adapter.fragment.lastClickTime = SystemClock.elapsedRealtime();
            if (this.adapter.fragment.isLoading) {
                return;
            }
            this.adapter.fragment.isLoading = true;
            // The reset is posted before navigation, so a later exception can't leave isLoading
            // stuck at true.
            v.postDelayed(new TopOfferResetRunnable(this), 500L);
            // getAdapterPosition gives -1 when the holder is no longer bound to a position.
            CategoryFragment.retryCount = this.holder.getAdapterPosition();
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
    final CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder;
    final CategoryFragment.TopOffersAdapter adapter;
    TopOfferClickListener(CategoryFragment.TopOffersAdapter adapter, CategoryFragment.TopOffersAdapter.TopOfferViewHolder holder, CategoryResponseModel.Product product) {
        this.adapter = adapter;this.holder = holder;this.product = product;
    }
}
