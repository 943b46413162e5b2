/*
 * Shows certification images as zoomable PhotoView pages in a ViewPager, one page per item,
 * loading each item's image URL through the Picasso instance held by PicassoHolder. Each page is
 * inflated, starts its load, is added to the container and returned as its own key for
 * isViewFromObject and destroyItem. Exceptions during image setup are printed rather than thrown.
 */
package com.lanrizo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.lanrizo.apimodel.CertificationResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.util.PicassoHolder;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public final class PhotoPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<CertificationResponseModel.DataItem> items;
    private LayoutInflater inflater;

    public PhotoPagerAdapter(Activity activity,
                             ArrayList<CertificationResponseModel.DataItem> items) {
        try {
            this.activity=activity;
            this.items=items;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // The items list must be non-null, because it is dereferenced here.
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Page keys are the inflated roots themselves; the cast assumes product_detail_full has a
        // RelativeLayout root.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.product_detail_full, container, false);
        try {
            final PhotoView imgDisplay = (PhotoView) view.findViewById(R.id.imgDisplay);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            try {//Show loader
                // The loader stays visible until the load finishes; onError prints the trace,
                // hides the loader and shows a broken-image placeholder.
                progressBar.setVisibility(View.VISIBLE);
                // The load is asynchronous, and Picasso runs the callback later on the main
                // thread, which is why progressBar and imgDisplay are captured as final locals.
                PicassoHolder.getPicasso().load(this.items.get(position).getImage())
                                         .into(imgDisplay, new Callback() {
                    @Override
                    public final void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onError(final Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        imgDisplay.setImageResource(android.R.drawable.ic_menu_report_image);
                    }
                });
            } catch (final Exception e) {
                try {
                    e.printStackTrace();
                } catch (final Exception exception) {
                    exception.printStackTrace();
                }
            }
            // The page is added only after its load has been started, and the same view is
            // returned as the page key.
            container.addView(view);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Removes the page root that instantiateItem returned as the key.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
