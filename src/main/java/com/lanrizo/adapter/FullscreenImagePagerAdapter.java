/*
 * Shows a list of image URLs as ViewPager pages, one image per page. Each page is inflated in
 * instantiateItem, added to the container and returned as its own key, which isViewFromObject
 * compares and destroyItem removes. Tapping a page opens FullScreenDetailFragment through
 * FragmentNavigator with the whole URL list and the tapped index. Each instantiation also writes
 * the static currentUrl and previousUrl, which all instances share, so they follow the page built
 * most recently.
 */
package com.lanrizo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrizo.app.R;
import com.lanrizo.fragment.FullScreenDetailFragment;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.FragmentNavigator;

import java.util.ArrayList;

public final class FullscreenImagePagerAdapter extends PagerAdapter {

    private FragmentActivity activity;
    private ArrayList<String> urls;
    private LayoutInflater inflater;
    int pageIndex=0;
    int screenWidth=0;
    public static String previousUrl="";
    FragmentNavigator fullscreenLauncher;
    Context context;
    /**
     * Static, so any instance overwrites it; ViewPager builds neighbouring pages ahead of display,
     * so after a swipe it can hold an offscreen page's URL.
     */
    public static String currentUrl;

    public FullscreenImagePagerAdapter(Context context, final Activity activity,
                                       final ArrayList<String> urls) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException here.
        this.activity=(FragmentActivity) activity;
        this.context=context;
        this.urls=urls;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the inflated root, so the page key and its view are the same
        // object; the cast assumes the layout root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        currentUrl=this.urls.get(position);
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_fullscreen_image_new, container, false);
        final ImageView imgView = (ImageView) view.findViewById(R.id.imgDisplay);
        final RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
        parentLayout.setOnClickListener(new View.OnClickListener() {

                @Override public final void onClick(final View v) {
                try {
                    fullscreenLauncher = new FragmentNavigator(activity, context);
                    if (getCount() > 0) {
                        final Bundle bundle = new Bundle();
                        // The receiving fragment gets the full list under "arraylist" and the
                        // index as a decimal string under "position", e.g. "2" for the third page.
                        bundle.putStringArrayList("arraylist", urls);
                        bundle.putString("position", position + "");
                        fullscreenLauncher.navigateTo(bundle, new FullScreenDetailFragment(), 3);
                    } else {
                        Toast.makeText(context, "Please check url", Toast.LENGTH_SHORT).show();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            if(currentUrl.length()>0) {
                try {
                    // Sizes the load to the pager's current pixel size, with height passed before
                    // width.
                    UiHelper.loadSizedImage(activity, currentUrl, imgView, container.getHeight(), container.getWidth());

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    // An empty URL shows the launcher icon instead of starting a load.
                    imgView.setImageResource(R.mipmap.ic_launcher);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // For urls [a, b, c], building page 2 leaves currentUrl c and previousUrl b, while
        // building page 0 sets both to a.
        if(position>0) {
            previousUrl = this.urls.get(position - 1);
        }else {
            currentUrl=this.urls.get(position);
            previousUrl=currentUrl;
        }

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager)  container).removeView((RelativeLayout) object);
    }
}
