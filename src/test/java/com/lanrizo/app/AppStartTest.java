/*
 * Starts the app through Host against the backend and checks the first screen. A new user lands on
 * the pincode screen. A user logged in before launch sees the home screen built from the backend's
 * categories, products and banners. setUp starts the backend and tearDown stops it.
 */
package com.lanrizo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import backend.ShopBackend;

import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.PincodeFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: PigiApp and MainActivity as the app joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void newUserIsAskedForThePincode() throws Exception {
        MainActivity activity = Host.launch();

        assertTrue(Host.top(activity) instanceof PincodeFragment);
    }

    @Test
    public void loggedInUserSeesTheHomeScreenFromTheBackend() throws Exception {
        // Logging in before launch decides which fragment is shown first.
        Host.logIn(backend, "9876543210", "400001", "1");

        MainActivity activity = Host.launch();

        assertTrue(Host.top(activity) instanceof CategoryFragment);
        List<String> texts = Host.texts(activity);
        // The whole text list is the failure message, so a failed check prints everything on
        // screen.
        assertTrue(texts.toString(), texts.contains("Grocery") && texts.contains("Health"));
        assertTrue(texts.toString(), texts.contains("Basmati Rice") && texts.contains("Butter Cookies"));
        ViewPager banners = activity.findViewById(R.id.vpDiscount);
        // The stand-in's three banners, plus the two wrap-around copies the pager adds.
        assertEquals(5, banners.getAdapter().getCount());
    }
}
