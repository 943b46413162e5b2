package com.lanrizo.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.ShopBackend;

import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.fragment.CheckoutFragment;
import com.lanrizo.fragment.MyCartFragment;
import com.lanrizo.fragment.ProductDetailFragment;
import com.lanrizo.host.Host;
import com.lanrizo.ui.UiHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What a finger does on the screen, and waits for what the app shows after it. */
final class Screen {
    private Screen() {
    }

    /** Lets the main looper run until the outcome shows (network answers come when they come). */
    static void waitFor(MainActivity activity, String what, BooleanSupplier outcome) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (!outcome.getAsBoolean()) {
            assertTrue("waited for " + what + " on " + Host.top(activity) + " " + Host.texts(activity),
                    System.currentTimeMillis() < until);
            Host.settle(1);
        }
    }

    static void waitForTexts(MainActivity activity, String... texts) throws InterruptedException {
        waitFor(activity, Arrays.toString(texts), () -> Host.texts(activity).containsAll(Arrays.asList(texts)));
    }

    /** Taps the view with this id in the fragment on top (or the activity when the fragment lacks it). */
    static void tap(MainActivity activity, int id) throws InterruptedException {
        View v = Host.top(activity).getView().findViewById(id);
        if (v == null) {
            v = activity.findViewById(id);
        }
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        Host.settle(2);
    }

    /** Taps the shown text (once it shows), or the nearest clickable view holding it. */
    static void tap(MainActivity activity, String text) throws InterruptedException {
        waitFor(activity, text, () -> find(activity.getWindow().getDecorView(), text) != null);
        View v = find(activity.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull(text + " in " + Host.texts(activity), v);
        v.performClick();
        Host.settle(2);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a product by its name and waits for its detail with the stock answer. */
    static void openProduct(MainActivity activity, String name) throws InterruptedException {
        tap(activity, name);
        waitFor(activity, name + " detail", () -> Host.top(activity) instanceof ProductDetailFragment
                && Host.texts(activity).contains(name) && Host.texts(activity).contains("In Stock"));
    }

    /** Taps + on the product detail and waits for its counter to show the count. */
    static void plus(MainActivity activity, int count) throws InterruptedException {
        tap(activity, R.id.tv_counter_increment);
        waitFor(activity, "counter " + count, () -> counter(activity).equals(String.valueOf(count)));
    }

    static String counter(MainActivity activity) {
        View top = Host.top(activity).getView();
        return ((TextView) top.findViewById(R.id.tv_counter_value)).getText().toString();
    }

    /** Opens the cart from the toolbar and waits for its payable amount. */
    static void openCart(MainActivity activity, String payable) throws InterruptedException {
        tap(activity, R.id.rl_cart);
        waitFor(activity, "cart " + payable, () -> Host.top(activity) instanceof MyCartFragment
                && Host.texts(activity).contains(payable));
    }

    /** Taps the cart's Checkout and waits for the addresses, the wallet and the total with delivery. */
    static void checkout(MainActivity activity, String total) throws InterruptedException {
        tap(activity, R.id.rl_bottom);
        waitFor(activity, "checkout " + total, () -> Host.top(activity) instanceof CheckoutFragment
                && Host.texts(activity).containsAll(Arrays.asList("Asha Rao", "PigiCash (₹ 210)", total)));
    }

    /** The text of the last crouton the app showed. */
    static String crouton() {
        String s = String.valueOf(UiHelper.crouton);
        return s.startsWith("Crouton{text=") ? s.substring("Crouton{text=".length(), s.indexOf(", style=")) : s;
    }

    /**
     * The gateway's side of a payment the test makes: runs the main looper one task at a time
     * until the app has asked the backend for a checksum, then marks that payment paid before the
     * app can ask for its status. Holding the backend's lock while looking and stepping keeps the
     * backend from answering in between.
     */
    static void payAtTheGateway(ShopBackend backend) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < until) {
            synchronized (backend) {
                if (backend.lastPaymentOrderId() != null) {
                    backend.markPaid(backend.lastPaymentOrderId());
                    break;
                }
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                    continue;
                }
            }
            Thread.sleep(10);
        }
    }
}
