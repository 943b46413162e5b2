package com.lanrizo.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PlayerViewDemoActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.FullScreenDetailFragment;
import com.lanrizo.host.Host;
import com.lanrizo.network.ApiClient;
import com.lanrizo.network.ApiService;
import com.lanrizo.util.PrefsHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Full-screen certificates, the how-it-works video, the in-app update and review prompts. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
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
    public void theCertificatesOpenFullScreen() throws Exception {
        MainActivity activity = Host.launch();
        view(activity, R.id.tvViewCertification).performClick();
        Host.settle(4);

        assertTrue(Host.top(activity) instanceof FullScreenDetailFragment);
        assertEquals(2, ((ViewPager) view(activity, R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_toolbr).getVisibility());
    }

    @Test
    public void theInfoButtonPlaysTheVideoOverTheBlurredHome() throws Exception {
        MainActivity activity = Host.launch();
        view(activity, R.id.infoButton).performClick();
        Host.settle(1);

        // getNextStartedActivity only returns the intent the click started; Robolectric doesn't
        // run it, so the player is built from that intent below.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerViewDemoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("WhKOW0DdKLw", video.getStringExtra("play_video_id"));
        // The image file written to the app's files folder before the launch is what the player is
        // expected to show as its BitmapDrawable background.
        assertTrue(new File(activity.getFilesDir(), "myImage").length() > 0);
        PlayerViewDemoActivity player = Robolectric.buildActivity(PlayerViewDemoActivity.class, video).setup().get();
        View background = player.findViewById(R.id.rootLayout);
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        background.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theUpdateCheckAndTheReviewPromptRunAtMostThreeTimes() throws Exception {
        ApiService api = ApiClient.getInstance(RuntimeEnvironment.getApplication()).createApiService();
        String order = "{\"delivery_address_id\":\"1\",\"payment_type\":\"0\",\"total_amount\":\"78\",\"case\":\"1\",\"vendor\":"
                + "[{\"product\":[{\"product_id\":\"103\",\"stock_detail_id\":\"1005\",\"quantity\":\"2\"}]}]}";
        api.generateOrder("order", RequestBody.create(MediaType.parse("application/json"), order)).execute();
        backend.setOrderStatus(backend.lastOrderId(), "order_delivered");

        for (int launch = 1; launch <= 4; launch++) {
            MainActivity activity = Host.launch();
            assertTrue(Host.top(activity) instanceof CategoryFragment);
            // The counters persist in prefs across launches within one test: launches 1, 2 and 3
            // expect 1, 2 and 3, and launch 4 still expects min(4, 3) = 3.
            assertEquals(Math.min(launch, 3), PrefsHelper.getInt2(activity, "updateCount"));
            assertEquals(Math.min(launch, 3), PrefsHelper.getInt2(activity, "reviewCount"));
        }
    }

    /**
     * Searches only the top fragment's view, so ids in the activity's own toolbar or in hidden
     * fragments aren't found this way.
     */
    private static View view(MainActivity activity, int id) {
        return Host.top(activity).getView().findViewById(id);
    }

}
