/*
 * Lists already-rated review images from a URL array in a RecyclerView. Each non-empty URL is
 * loaded through Picasso with ImageTransformation and center-cropped to the view's size. Tapping a
 * row opens FullScreenDetailFragment through FragmentNavigator with a bundle that holds only that
 * row's URL.
 */
package com.lanrizo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.app.R;
import com.lanrizo.fragment.FullScreenDetailFragment;
import com.lanrizo.util.FragmentNavigator;
import com.lanrizo.util.ImageTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public final class RatedImageAdapter extends RecyclerView.Adapter
                                           <RatedImageAdapter.RatedImageViewHolder> {

    /**
     * Must be a FragmentActivity: it inflates the rows, and when a row is tapped it is cast for
     * FragmentNavigator, which throws ClassCastException for any other context.
     */
    Context context;
    String[] urls;

    public RatedImageAdapter(final Context context, final String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getItemCount() {
        return urls.length;
    }

    @Override
    public RatedImageAdapter.RatedImageViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        return new RatedImageViewHolder(LayoutInflater.from(context)
                                        .inflate(R.layout.row_rated_image, parent,
                                                 false));
    }

    @Override
    public void onBindViewHolder(
            final RatedImageAdapter.RatedImageViewHolder holder, final int position) {
        // Empty strings skip the load, since Picasso rejects an empty path; a null entry would
        // throw here on isEmpty.
        if (!urls[position].isEmpty()) {
            final RequestCreator requestCreator = Picasso.get().load(urls[position])
                    .transform(new ImageTransformation()).centerCrop();
            // fit defers the request until the ImageView is measured and then resizes to that
            // size, which centerCrop needs.
            requestCreator.fit();
            requestCreator.into(holder.image, null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                final FragmentNavigator
                        fullscreenLauncher = new FragmentNavigator((FragmentActivity) context, context);
                // The list holds only the tapped URL, while "position" carries the row index as a
                // decimal string, e.g. "4" for the fifth image.
                final ArrayList<String> imgUrl = new ArrayList<>();
                imgUrl.add(urls[position]);
                final Bundle bundle = new Bundle();
                bundle.putStringArrayList("arraylist", imgUrl);
                bundle.putString("position", position + "");
                fullscreenLauncher
                        .navigateTo(bundle, new FullScreenDetailFragment(), 3);
            }
        });
    }

    /**
     * Holds the single image view that each row binds into.
     */
    static final class RatedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public RatedImageViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImageRate);
        }
    }
}
