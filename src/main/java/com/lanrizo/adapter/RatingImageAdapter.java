/*
 * Shows the image URIs chosen for a rating in a RecyclerView, one row per URI. Each URI is loaded
 * through Picasso with ImageTransformation and center-cropped to the row's image view. Rows have
 * no click handling.
 */
package com.lanrizo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.app.R;
import com.lanrizo.util.ImageTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public final class RatingImageAdapter extends RecyclerView.Adapter
                                          <RatingImageAdapter.RatingImageViewHolder> {

    private Context context;
    /**
     * The list is stored by reference, so callers that add URIs must notify the adapter before the
     * new rows appear.
     */
    private ArrayList<Uri> uris;

    public RatingImageAdapter(final Context context, final ArrayList<Uri> uris) {
        this.context = context;
        this.uris = uris;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public RatingImageAdapter.RatingImageViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        return new RatingImageViewHolder(LayoutInflater.from(context)
                                         .inflate(R.layout.row_rating_image, parent,
                                                  false));
    }

    @Override
    public void onBindViewHolder(final RatingImageViewHolder holder, final int position) {
        // Every URI is loaded without an emptiness check; Picasso accepts content, file and
        // network schemes.
        final RequestCreator requestCreator = Picasso.get().load(uris.get(position))
                .transform(new ImageTransformation()).centerCrop();
        // fit waits for the view's measured size and resizes to it, which centerCrop needs; the
        // null argument means no load callback is used.
        requestCreator.fit();
        requestCreator.into(holder.image,null);
    }

    static final class RatingImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public RatingImageViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImageRate);
        }
    }
}
