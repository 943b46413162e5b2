package com.lanrizo.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.AboutUsFragment;
import com.lanrizo.fragment.FaqFragment;
import com.lanrizo.fragment.PrivacyTermsFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The FAQ list, and the About us, Privacy policy and Terms pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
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
    public void theFaqListShowsQuestionsAndAnswers() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_faqs).performClick();
        // Four seconds of settling let the fragment change and the FAQ request finish; time spent
        // waiting on the backend doesn't count toward them.
        Host.settle(4);

        assertTrue(Host.top(activity) instanceof FaqFragment);
        List<String> texts = Host.texts(activity);
        // Passing the screen's texts as the message shows what was on screen when an expected line
        // is missing.
        assertTrue(texts.toString(), texts.contains("How do I pay?") && texts.contains("Cash on delivery, cards, Paytm or UPI."));
        assertTrue(texts.toString(), texts.contains("What is wallet cash?"));
    }

    @Test
    public void aboutUsLeadsToThePrivacyPolicyAndTheTerms() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_aboutus).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof AboutUsFragment);
        assertTrue(page(activity, R.id.web_about).contains("A neighbourhood shop on your phone."));
        assertEquals("3.1.27", ((TextView) view(activity, R.id.tv_version)).getText().toString());

        view(activity, R.id.rl_privacy).performClick();
        Host.settle(4);
        assertTrue(Host.top(activity) instanceof PrivacyTermsFragment);
        assertTrue(Host.texts(activity).contains("Privacy Policy"));
        assertTrue(page(activity, R.id.web_terms_privacy).contains("We keep your data to deliver your orders."));

        // Back returns to About us, whose rl_terms row is then looked up in the top fragment.
        activity.onBackPressed();
        Host.settle(2);
        view(activity, R.id.rl_terms).performClick();
        Host.settle(4);
        // The terms page reuses the web_terms_privacy view, so the page check below reads the same
        // id as for privacy.
        assertTrue(Host.texts(activity).contains("Terms & Conditions"));
        assertTrue(page(activity, R.id.web_terms_privacy).contains("Prices include taxes."));
    }

    private static View view(MainActivity activity, int id) {
        return Host.top(activity).getView().findViewById(id);
    }

    /**
     * Robolectric's WebView renders nothing, so the page is read from the HTML last handed to
     * loadDataWithBaseURL.
     */
    private static String page(MainActivity activity, int id) {
        return shadowOf((WebView) view(activity, id)).getLastLoadDataWithBaseURL().data;
    }

}
