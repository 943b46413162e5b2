/*
 * Opens Basmati Rice from the home screen, goes to its reviews, and posts a review with a picked
 * photo and a name typed into a dialog. It then checks the toast, the new list row with its image
 * and the server's stored review. byText and clickText find and tap a view by its label when it
 * has no id to use. pickImage writes a real JPEG to the cache directory and answers the media
 * picker's pending request with it.
 */
package com.lanrizo.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.apimodel.ProductRatingModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.fragment.RatingFragment;
import com.lanrizo.host.Host;
import com.lanrizo.network.ApiClient;
import com.lassi.data.media.MiMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A product's reviews from its detail page, and a new review with a picked image. */
@RunWith(RobolectricTestRunner.class)
public class RatingsTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aProductIsReviewedWithAnImage() throws Exception {
        MainActivity activity = Host.launch();
        // The product tile is found by its label, so the tap reaches whichever ancestor of the
        // label takes clicks.
        clickText(Host.top(activity).getView(), "Basmati Rice");
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof ProductDetailFragment);
        view(activity, R.id.tv_view_all_ratings).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof RatingFragment);
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Lovely aroma."));

        view(activity, R.id.ivAddImage).performClick();
        // Must follow the add-image click, since it answers the next request started for a result.
        pickImage(activity);
        ((EditText) view(activity, R.id.edit_rate_comment)).setText("Cooks evenly");
        ((RatingBar) view(activity, R.id.add_rating)).setRating(4);
        view(activity, R.id.btn_send).performClick();
        // One settle lets the name dialog show before getLatestDialog reads it.
        Host.settle(1);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.tv_message_details)).setText("Ravi");
        nameDialog.findViewById(R.id.linear_ok).performClick();
        // Six settles give the review post and the reload of the list time to finish before the
        // checks.
        Host.settle(6);

        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Cooks evenly"));
        // The rating of 4 set on the bar is shown as "4.0/5.0".
        assertTrue(Host.texts(activity).contains("4.0/5.0"));
        // Row 0 is the new review, whose image strip is shown and holds the one picked photo.
        RecyclerView images = ((RecyclerView) view(activity, R.id.recycle_rating)).getChildAt(0).findViewById(R.id.rvRatedImages);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getAdapter().getItemCount());
        ProductRatingModel.Data review = ApiClient.getInstance(activity).createApiService()
                .getProductRating("product_ratinglist", "101").execute().body().getData()[0];
        // Product 101's first review on the server carries the name typed into the dialog and one
        // image.
        assertEquals("Ravi", review.getCustomer_name());
        assertEquals(1, review.getReview_images().length);
    }

    private static View view(MainActivity activity, int id) {
        return Host.top(activity).getView().findViewById(id);
    }

    /**
     * Depth-first and in child order, so the first TextView whose whole text equals the string
     * wins; returns null if none does.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first view showing the text, through the nearest parent that takes clicks. */
    private static void clickText(View root, String text) {
        View view = byText(root, text);
        // The label need not take clicks itself; the climb stops at the first ancestor with a
        // click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The host's part: the media picker returns one photo from the gallery. */
    private static void pickImage(MainActivity activity) throws Exception {
        // A real 8×8 JPEG is written so the path handed back points to a file the app can read and
        // upload.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<MiMedia> media = new ArrayList<>();
        media.add(new MiMedia(photo.getName(), photo.getAbsolutePath()));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The list goes back under "selected_media" with RESULT_OK to the request that the
        // add-image click started.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selected_media", media));
        Host.settle(1);
    }

}
