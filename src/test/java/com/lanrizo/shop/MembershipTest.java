/*
 * Tests membership from both the plan screen and the cart, with a backend started and a user
 * logged in before each launch. The free trial and a paid plan are checked through the dates on
 * the thank-you screen, which memberDays reads. A paid plan goes through
 * PaytmPGService.payNextTransaction and Screen.payAtTheGateway; without them the plan never starts
 * and the payment stays pending. The last test shows that a member's bulk discount is taken on
 * member prices even when the cart is paid at normal prices.
 */
package com.lanrizo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.CashOnDeliveryFragment;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.MembershipFragment;
import com.lanrizo.fragment.MyCartFragment;
import com.lanrizo.fragment.ThankYouFragment;
import com.lanrizo.host.Host;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Membership plans: the free trial, and paid plans that only the gateway's confirmation starts. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    private ShopBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        Host.logIn(backend, "9876543210", "400001", "1");
        activity = Host.launch();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From the cart's offer to a non-member: the trial, then member prices in the cart. */
    @Test
    public void trialTakenFromTheCartGivesMemberPrices() throws Exception {
        Screen.openProduct(activity, "Basmati Rice");
        Screen.plus(activity, 1);
        Screen.plus(activity, 2);
        // 228 is 2 x 120 less 5 % of 240.
        Screen.openCart(activity, "228.0/-");
        Screen.tap(activity, "Apply membership discount");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(activity, "plans", () -> Host.top(activity) instanceof MembershipFragment
                && Host.texts(activity).contains("₹ 0"));

        Screen.tap(activity, R.id.txt_pay_first);

        Screen.waitFor(activity, "thank you", () -> Host.top(activity) instanceof ThankYouFragment);
        // The free trial's thank-you screen shows dates 29 days apart.
        assertEquals(29, memberDays());
        activity.onBackPressed();
        Host.settle(2);
        // Two backs return from the thank-you screen, through the plans, to the cart.
        activity.onBackPressed();
        // 216 is 2 x 108, the member price of the rice, and the toast confirms the discount.
        Screen.waitForTexts(activity, "Member Amount", "₹ 216.0/-", "₹ 108.0");
        assertTrue(Host.top(activity) instanceof MyCartFragment);
        assertEquals("Discount Applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPlanTheGatewayConfirmsStartsTheMembership() throws Exception {
        openPlans();
        PaytmPGService.payNextTransaction();
        // performClick is used instead of Screen.tap because tap settles the looper. That could
        // let the app ask for the payment status before payAtTheGateway marks the payment paid.
        Host.top(activity).getView().findViewById(R.id.txt_pay_second).performClick();
        Screen.payAtTheGateway(backend);

        Screen.waitFor(activity, "thank you", () -> Host.top(activity) instanceof ThankYouFragment);
        // The paid plan gives 89 days between its begin and end dates.
        assertEquals(89, memberDays());
    }

    @Test
    public void unpaidPlanStartsNoMembership() throws Exception {
        openPlans();
        // Without the gateway steps, the app shows a refusal, the backend keeps the payment
        // pending and the plans stay on top.
        Screen.tap(activity, R.id.txt_pay_second);

        Screen.waitFor(activity, "the refusal", () -> "Payment not received yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pending", backend.paymentStatus(backend.lastPaymentOrderId()));
        assertTrue(Host.top(activity) instanceof MembershipFragment);
    }

    /** A member who orders without member prices: the bulk discount is worked out on member prices, as the cart shows it. */
    @Test
    public void memberOrderWithoutMemberPricesIsPlaced() throws Exception {
        openPlans();
        Screen.tap(activity, R.id.txt_pay_first); // the free trial
        Screen.waitFor(activity, "thank you", () -> Host.top(activity) instanceof ThankYouFragment);
        activity.onBackPressed();
        Host.settle(2);
        activity.onBackPressed();
        Host.settle(2);
        Screen.openProduct(activity, "Basmati Rice");
        Screen.plus(activity, 1);
        Screen.plus(activity, 2);
        Screen.plus(activity, 3);
        // 3 x 120, less 5.2 % of the member prices 3 x 108; 20 delivery
        Screen.openCart(activity, "343.2/-");
        // 363.15 is 343.15 plus 20 delivery.
        Screen.checkout(activity, "₹ 363.15");
        Screen.tap(activity, "Asha Rao");
        Screen.tap(activity, "Cash On Delivery");
        Screen.tap(activity, R.id.rl_bottom);
        Screen.waitFor(activity, "confirmation", () -> Host.top(activity) instanceof CashOnDeliveryFragment);
        Screen.tap(activity, R.id.tv_confirm_pay);

        Screen.waitFor(activity, "home", () -> Host.top(activity) instanceof CategoryFragment);
        assertEquals("cod", backend.paymentStatus(backend.lastOrderId()));
    }

    /**
     * Opens the plans from the side menu and waits until all three prices show, so the plan
     * buttons are ready to tap.
     */
    private void openPlans() throws InterruptedException {
        Screen.tap(activity, R.id.ivMenu);
        Screen.tap(activity, R.id.rl_membership);
        Screen.waitForTexts(activity, "₹ 0", "₹ 199", "₹ 499");
        assertTrue(Host.top(activity) instanceof MembershipFragment);
    }

    /** The days between the begin and end dates the thank-you screen shows. */
    private long memberDays() {
        // Parses the begin and end dates out of the period text. LocalDate.parse needs ISO dates,
        // and a text that does not match fails with the text itself as the message. DAYS.between
        // counts from the begin date up to, but not including, the end date.
        String text = ((TextView) Host.top(activity).getView().findViewById(R.id.txt_period)).getText().toString();
        Matcher m = Pattern.compile("You are now a pigi member from (\\S+) to (\\S+)\\.").matcher(text);
        assertTrue(text, m.matches());
        return ChronoUnit.DAYS.between(LocalDate.parse(m.group(1)), LocalDate.parse(m.group(2)));
    }
}
