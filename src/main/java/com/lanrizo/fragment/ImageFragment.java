/*
 * Shows a single image full screen, loaded with Picasso from a local file whose path is passed as
 * the "imagePath" argument.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrizo.app.R;
import com.lanrizo.util.PicassoHolder;

import java.io.File;

public final class ImageFragment extends BaseFragment {
    View rootView2;
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView2 = inflater.inflate(R.layout.product_detail_full, container, false);
        this.imageView = (ImageView) this.rootView2.findViewById(R.id.imgDisplay);
        // Needs an arguments bundle with this key. The value is used as a file path on the device,
        // not as a URL.
        String imgpath = getArguments().getString("imagePath");
        PicassoHolder.getPicasso().load(new File(imgpath)).into(this.imageView, null);
        return this.rootView2;
    }
}
