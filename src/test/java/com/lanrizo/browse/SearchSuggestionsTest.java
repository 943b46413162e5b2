/*
 * Types "to" in the home search box, waits for three suggestion rows and checks their order, then
 * taps Toothbrush and expects its product detail screen with name and description.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Typing in the home search box lists suggestions; tapping one opens that product. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void typedKeywordSuggestsProductsThatOpenOnTap() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();

        ((AutoCompleteTextView) activity.findViewById(R.id.etHomeSearch)).setText("to");
        // The suggestions list appears on the home screen under the box.
        RecyclerView suggestions = activity.findViewById(R.id.rvHomeSearch);
        // Waits for exactly three rows, the count "to" matches.
        settleUntil(() -> suggestions.getChildCount() == 3);

        assertEquals(View.VISIBLE, suggestions.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            // Names are read in child order, so an index in names is also the row's child index.
            names.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.txt_m)).getText().toString());
        }
        // Names starting with the keyword come first.
        assertEquals(Arrays.asList("Toor Dal", "Toothbrush", "Potato Chips"), names);
        // Looks the row up by name instead of a fixed index, and relies on that match of indexes.
        View toothbrush = suggestions.getChildAt(names.indexOf("Toothbrush"));
        toothbrush.performClick();
        // Waits on the description, since the detail screen's content loads after it opens.
        settleUntil(() -> Host.texts(activity).contains("Soft bristle toothbrush."));

        assertTrue(Host.top(activity) instanceof ProductDetailFragment);
        List<String> texts = Host.texts(activity);
        // texts.toString() is the failure message, so a mismatch prints every text on screen.
        assertTrue(texts.toString(), texts.contains("Toothbrush") && texts.contains("Soft bristle toothbrush."));
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // At most 100 settle steps, then it returns and the following assertion reports the
        // outcome.
        for (int i = 0; i < 100; i++) {
            try {
                if (shown.call()) {
                    return;
                }
            } catch (RuntimeException | AssertionError notYet) {
                // the screen isn't built yet
            }
            Host.settle(1);
        }
    }

}
