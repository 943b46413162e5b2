/*
 * Builds two looping carousels from the banner response, one for banners and one for featured
 * items. Each non-empty list is padded with a copy of its last item at the front and of its
 * original first item at the end. It then gets an adapter, a start page of 1, a page-change
 * listener that keeps the loop seamless, a touch listener that pauses auto-scroll, and a started
 * auto-scroller. The featured container is shown only when featured items exist.
 */
package com.lanrizo.fragment;

import android.util.Log;

import com.lanrizo.apimodel.BannerResponseModel;
import com.lanrizo.ui.UiHelper;

import java.util.ArrayList;

final class BannerResponseCallback implements retrofit2.Callback<BannerResponseModel> {
    public final void onFailure(retrofit2.Call<BannerResponseModel> apicall, Throwable throwable) {
        throwable.printStackTrace();
    }

    public final void onResponse(retrofit2.Call<BannerResponseModel> call, retrofit2.Response<BannerResponseModel> apiresponse) {
        try {
            if (!apiresponse.isSuccessful()) {
                if (apiresponse.errorBody() != null) {
                    UiHelper.showResponseError(apiresponse.errorBody());
                }
                return;
            }
            BannerResponseModel bannerresponse = apiresponse.body();
            // A missing body, a status other than 1 or missing data leaves both carousels
            // untouched, including the featured container's visibility.
            if (bannerresponse != null && bannerresponse.getStatus() == 1 && bannerresponse.getData() != null) {
                if (bannerresponse.getData().getBanner() != null && !bannerresponse.getData().getBanner().isEmpty()) {
                    fragment.bannerList = (ArrayList) bannerresponse.getData().getBanner();
                    // Example: [a, b, c] becomes [c, a, b, c] here and [c, a, b, c, a] on the next
                    // line; get(1) is the original first item because the front copy shifted it.
                    fragment.bannerList.add(0, fragment.bannerList.get(fragment.bannerList.size() - 1));
                    fragment.bannerList.add(fragment.bannerList.size(), fragment.bannerList.get(1));
                    Log.e("Banner list-->", (new StringBuilder("count--")).append(fragment.bannerList.size()).toString());
                    // Last padded index, 4 for three banners; the page-change listener jumps away
                    // from it and from 0.
                    int j = fragment.bannerList.size() - 1;
                    fragment.discountPager.setAdapter(fragment.new DiscountPagerAdapter());
                    // Page 1 is the first real item, not its front copy.
                    fragment.discountPager.setCurrentItem(1);
                    fragment.discountPager.addOnPageChangeListener(new BannerPageChangeListener(this, j));
                    fragment.discountPager.setOnTouchListener(new BannerTouchListener(this));
                    fragment.startBannerAutoScroll();
                }
                // Checked even when banners were absent, so featured items are handled
                // independently.
                if (bannerresponse.getData().getFeatured() != null && !bannerresponse.getData().getFeatured().isEmpty()) {
                    // 0 is View.VISIBLE; the 8 below is View.GONE.
                    fragment.featuredContainer.setVisibility(0);
                    fragment.featuredList = (ArrayList) bannerresponse.getData().getFeatured();
                    fragment.featuredList.add(0, fragment.featuredList.get(fragment.featuredList.size() - 1));
                    fragment.featuredList.add(fragment.featuredList.size(), fragment.featuredList.get(1));
                    Log.e("Featured list-->", (new StringBuilder("count--")).append(fragment.featuredList.size()).toString());
                    // Same padding and last-index rule as the banners, tracked through offerPage
                    // by its listener.
                    int i = fragment.featuredList.size() - 1;
                    fragment.featuredPager.setAdapter(fragment.new FeaturedPagerAdapter());
                    fragment.featuredPager.setCurrentItem(1);
                    fragment.featuredPager.addOnPageChangeListener(new FeaturedPageChangeListener(this, i));
                    fragment.featuredPager.setOnTouchListener(new FeaturedTouchListener(this));
                    fragment.startFeaturedAutoScroll();
                    return;
                } else {
                    fragment.featuredContainer.setVisibility(8);
                    return;
                }
            }
        } catch (Exception exception) {
            // Any exception thrown above, such as a failed ArrayList cast, is printed and the rest
            // of the setup is skipped.
            exception.printStackTrace();
        }
    }

    BannerResponseCallback(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    final CategoryFragment fragment;
}
