/*
 * Opens the top offers list, then the toolbar search, taps the search box, types "tea" and submits
 * it with the search action. The results must list only Green Tea with the not-found label hidden,
 * and the result's category row must be in the local category table. Tapping the row opens the
 * product detail with its description and title, and hides the search bar.
 */
package com.lanrizo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.fragment.SearchFragment;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** A keyword submitted in the toolbar search box lists the matching products; a row opens its product. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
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
    public void submittedKeywordListsProductsThatOpenOnTap() throws Exception {
        Host.logIn(backend, "9876543210", "400001", "1");
        MainActivity activity = Host.launch();
        // The top offers list is the screen whose toolbar holds the search entry used next.
        activity.findViewById(R.id.tvViewAllTopOffers).performClick();
        Host.settle(3);
        activity.findViewById(R.id.rl_search).performClick();
        Host.settle(2);
        assertTrue(Host.top(activity) instanceof SearchFragment);

        AutoCompleteTextView box = activity.findViewById(R.id.edt_search);
        // A down and an up event at the same point and time act as a tap on the box before any
        // text goes in.
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        box.setText("tea");
        // One settle step between typing and submitting, so the text change is handled first.
        Host.settle(1);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Looked up once; the same view fills as results arrive.
        RecyclerView results = Host.top(activity).getView().findViewById(R.id.rv_search_item);
        settleUntil(() -> results.getChildCount() > 0);

        assertTrue(Host.top(activity) instanceof SearchFragment);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            names.add(((TextView) results.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Green Tea"), names);
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(Host.top(activity).getView().findViewById(R.id.tv_notfound).isShown());
        // The result's category is kept in the local table under its own name and level.
        HashMap<String, String> beverages = AppDatabase.queryRows(activity, "category", new ArrayList<>(Arrays.asList("category_id = '13'"))).get(0);
        // queryRows takes a table name and a list of where clauses; here the first row for
        // category 13.
        assertEquals("Beverages", beverages.get("name"));
        assertEquals("2", beverages.get("level"));

        results.getChildAt(0).performClick();
        // The wait is on the description text, since the detail screen can be on top before its
        // content loads.
        settleUntil(() -> Host.texts(activity).contains("Pure green tea bags."));
        assertTrue(Host.top(activity) instanceof ProductDetailFragment);
        List<String> texts = Host.texts(activity);
        assertTrue(texts.toString(), texts.contains("Pure green tea bags."));
        // The search screen, hidden behind it, leaves the product's own header in place.
        assertEquals("Green Tea", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The search bar include is no longer shown once the detail screen is in front.
        assertFalse(activity.findViewById(R.id.inc_search).isShown());
    }

    /** Runs the main looper until the outcome shows: network answers arrive in real time, later on a busy machine. */
    private static void settleUntil(Callable<Boolean> shown) throws Exception {
        // Up to 100 settle steps; after them it returns and the next assertion decides.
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
