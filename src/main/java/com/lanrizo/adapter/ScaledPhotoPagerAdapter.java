/*
 * Shows a list of image URLs as zoomable PhotoView pages in a ViewPager. Each request appends the
 * screen width and height as w and h query parameters, and the decoded bitmap is then scaled to
 * exactly the screen width with its aspect ratio kept. Each page is inflated, starts its load, is
 * added to the container and returned as its own key. Each instantiation also overwrites the
 * static currentUrl and previousUrl, which therefore follow the page built most recently.
 */
package com.lanrizo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.lanrizo.app.R;
import com.lanrizo.util.PicassoHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public final class ScaledPhotoPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> urls;
    private LayoutInflater inflater;
    Bitmap bitmap=null;
    /**
     * Screen width in pixels, set in the constructor and read later by scaleTransformation as the
     * target bitmap width.
     */
    int screenWidth=0;
    public static String previousUrl="";
    Context context;
    /**
     * Static and shared by all instances of this adapter; ViewPager builds neighbouring pages
     * early, so it may name an offscreen page.
     */
    public static String currentUrl;

    public ScaledPhotoPagerAdapter(Activity activity,
                                   ArrayList<String> urls,Context context) {
        try {
            this.context=context;
            this.activity=activity;
            this.urls=urls;
            this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        currentUrl=this.urls.get(position);
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.product_detail_full, container, false);

        try {
            final PhotoView imgDisplay = (PhotoView) view.findViewById(R.id.imgDisplay);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

            try {
                // An empty URL loads the launcher icon without showing the progress bar.
                if(currentUrl.length()>0) {
                    try {
                        progressBar.setVisibility(View.VISIBLE);

                        // For url img.jpg on a 1080x1920 screen, the request is
                        // img.jpg?w=1080&h=1920.
                        PicassoHolder.getPicasso().load(currentUrl
                                                     + "?w=" + screenWidth
                                                     + "&h="
                                                     + activity.getResources().getDisplayMetrics().heightPixels)
                                                     .transform(scaleTransformation)
                                                     .into(imgDisplay,new Callback()
                        {
                            @Override
                            public final void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onError(final Exception e) {
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        PicassoHolder.getPicasso().load(R.mipmap.ic_launcher).into(imgDisplay, null);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // For urls [a, b, c], building page 1 leaves currentUrl b and previousUrl a, while
            // building page 0 makes both a.
            if(position>0) {
                previousUrl = this.urls.get(position - 1);
            }else {
                currentUrl=this.urls.get(position);
                previousUrl=currentUrl;
            }

            ((ViewPager) container).addView(view);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager)  container).removeView((RelativeLayout) object);
    }

    /**
     * Created along with the instance, before the constructor body runs, but screenWidth is read
     * only when Picasso calls transform, by which time the constructor has set it.
     */
    Transformation scaleTransformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = screenWidth;

            // Keeps the source proportions at screen width: a 500x1000 source on a 1080-pixel
            // screen gives a ratio of 2.0 and a 1080x2160 result. The int cast truncates the
            // height.
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // Picasso requires a transformation that returns a new bitmap to recycle its input;
            // returning the source itself without recycling it is the other allowed outcome.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this string in the memory-cache key to tell transformed results apart.
            return "transformation desiredWidth";
        }
    };
}
