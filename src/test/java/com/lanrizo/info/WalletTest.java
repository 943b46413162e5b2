package com.lanrizo.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.BankAccountFragment;
import com.lanrizo.fragment.MySavingsFragment;
import com.lanrizo.fragment.ReferEarnFragment;
import com.lanrizo.fragment.TransferCashFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Refer and earn with the wallet, moving the referral cash to a bank, my savings. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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
    public void referAndEarnShowsTheWalletAndSharesTheReferralCode() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_refer_earn).performClick();
        Host.settle(4);

        assertTrue(Host.top(activity) instanceof ReferEarnFragment);
        assertEquals("PG1001", text(activity, R.id.referral_code_text));
        // Both balances come from the same wallet answer; only the second, ₹ 60, is moved by the
        // transfer test below.
        assertEquals("₹ 150", text(activity, R.id.available_pigicash_text));
        assertEquals("₹ 60", text(activity, R.id.available_redsciencecash_text));
        assertEquals(View.VISIBLE, view(activity, R.id.btn_transfer).getVisibility());

        view(activity, R.id.invite_btn).performClick();
        // The invite button starts a chooser whose EXTRA_INTENT carries the shared text with the
        // referral code.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("PG1001"));
    }

    @Test
    public void aWalletAnswerArrivingAfterTheScreenIsGoneIsTakenQuietly() throws Exception {
        // Built through a controller instead of Host.launch, so the test can pause, stop and
        // destroy the activity itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(4);
        // The click and the destroy run while the test holds the backend object's lock, so that
        // the wallet answer, as the test's name has it, is handled only after the activity is
        // gone.
        synchronized (backend) {
            screen.get().findViewById(R.id.rl_refer_earn).performClick();
            // Idling runs the click's posted work now, so the fragment change happens before the
            // destroy.
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
        }
        Host.settle(4);

        // The test passes only if handling the late answer throws nothing on the looper and still
        // stores the referral code in prefs.
        assertEquals("PG1001", PrefsHelper.getString(screen.get(), "referralCode"));
    }

    @Test
    public void theReferralCashIsTransferredToABankAccount() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_refer_earn).performClick();
        Host.settle(4);
        view(activity, R.id.btn_transfer).performClick();
        Host.settle(2);

        assertTrue(Host.top(activity) instanceof TransferCashFragment);
        assertEquals("Rs. 60.00", text(activity, R.id.tv_total_cash));
        assertEquals("Rs. 15.00", text(activity, R.id.tv_transfer_change));
        // Worked figures: 60.00 in the wallet less a 15.00 charge leaves 45.00 to transfer.
        assertEquals("Rs. 45.00", text(activity, R.id.tv_total_amount));
        view(activity, R.id.btn_transfer).performClick();
        Host.settle(2);
        assertTrue(Host.top(activity) instanceof BankAccountFragment);
        ((EditText) view(activity, R.id.et_account_no)).setText("123456789012");
        ((EditText) view(activity, R.id.et_confirm_account_no)).setText("123456789012");
        ((EditText) view(activity, R.id.et_ifsc_code)).setText("sbin0001234");
        view(activity, R.id.btn_save).performClick();
        Host.settle(4);

        assertTrue(Host.top(activity) instanceof ReferEarnFragment);
        assertEquals("₹ 0", text(activity, R.id.available_redsciencecash_text));
        // 45 is the net from the transfer screen, and 9012 is the last four digits of
        // 123456789012.
        String message = "45 will reach the account ending 9012 within 3 working days.";
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any shown AlertDialog that is still showing with this exact message makes the check
            // pass; the |= keeps a match once found.
            shown |= dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void mySavingsShowWhatMemberPricesSaved() throws Exception {
        ApiService api = ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).createApiService();
        // The plan_transaction call with "1" runs before the order, so the member price in the
        // comment below applies to it.
        api.getPlanTransaction("plan_transaction", "1").execute();
        // A kilo of basmati at the member price (108 instead of 120), plus 40 delivery.
        String order = "{\"delivery_address_id\":\"1\",\"payment_type\":\"0\",\"is_avail\":\"Yes\",\"total_amount\":\"148\",\"case\":\"1\","
                + "\"vendor\":[{\"product\":[{\"product_id\":\"101\",\"stock_detail_id\":\"1001\",\"quantity\":\"1\"}]}]}";
        api.generateOrder("order", RequestBody.create(MediaType.parse("application/json"), order)).execute();
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.rl_my_savings).performClick();
        Host.settle(4);

        assertTrue(Host.top(activity) instanceof MySavingsFragment);
        // The saving expected from the basmati line is 120 - 108 = 12; the 40 delivery adds
        // nothing to it.
        assertEquals("₹ 12", text(activity, R.id.totalSaving));
        // The start date is expected to be today in the default time zone, formatted yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(activity, R.id.savingStartDateText));
    }

    private static View view(MainActivity activity, int id) {
        return Host.top(activity).getView().findViewById(id);
    }

    /**
     * Throws ClassCastException if the view isn't a TextView, and NullPointerException if the top
     * fragment has no view with that id.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

}
