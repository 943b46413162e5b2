/*
 * Checks that the OTP screen picks up the code by itself and logs the user in without any typing.
 * The code comes either from an SMS_RECEIVED broadcast carrying a raw GSM PDU or from an SMS
 * Retriever broadcast carrying the message text. setUp registers a fresh user with pincode 400001,
 * so each test starts on OtpFragment with an OTP issued for MOBILE. deliverPdu and pack7 build the
 * PDU bytes that the platform's SMS parser decodes for the app.
 */
package com.lanrizo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import backend.ShopBackend;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.CategoryFragment;
import com.lanrizo.fragment.OtpFragment;
import com.lanrizo.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The OTP SMS is read by the app (SMS receiver or SMS Retriever) and verified on its own. */
@RunWith(RobolectricTestRunner.class)
public class SmsOtpTest {
    private static final String MOBILE = "9123456780";
    private ShopBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Host.start();
        PigiApp.locatedPincode = "";
        activity = Host.launch();
        ((EditText) activity.findViewById(R.id.edit_pincode)).setText("400001");
        activity.findViewById(R.id.enter_pigi).performClick();
        until(() -> activity.findViewById(R.id.edit_phone) != null);
        ((EditText) activity.findViewById(R.id.edit_email)).setText("new@example.com");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(MOBILE);
        activity.findViewById(R.id.btn_register).performClick();
        until(() -> Host.top(activity) instanceof OtpFragment);
        assertTrue(Host.top(activity) instanceof OtpFragment);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void otpSmsFromTheShopIsFilledInAndVerified() throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The body puts the issued OTP between colons, with the sender's tag after it. The PDU
        // goes in the pdus array with format 3gpp, as the platform delivers it.
        sms.putExtra("pdus", new Object[] {deliverPdu("VM-ACMEXD", "Your OTP is :" + backend.lastOtp(MOBILE) + ": -ACMEXD")});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Success shows as the home screen plus a stored token whose user row holds MOBILE.
        until(() -> Host.top(activity) instanceof CategoryFragment);

        assertTrue(Host.top(activity) instanceof CategoryFragment);
        assertEquals(MOBILE, AppDatabase.getUserByToken(activity, AppDatabase.getUserToken(activity)).get(0).getUsermobile());
    }

    @Test
    public void otpFromTheSmsRetrieverIsFilledInAndVerified() throws Exception {
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        // This broadcast carries a SUCCESS status and the message text itself, prefixed with <#>,
        // so no PDU is built.
        retrieved.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        retrieved.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your OTP is :" + backend.lastOtp(MOBILE) + ": -ACMEXD");
        RuntimeEnvironment.getApplication().sendBroadcast(retrieved);
        until(() -> Host.top(activity) instanceof CategoryFragment);

        assertTrue(Host.top(activity) instanceof CategoryFragment);
        assertEquals(MOBILE, AppDatabase.getUserByToken(activity, AppDatabase.getUserToken(activity)).get(0).getUsermobile());
    }

    /** The host's part: a GSM SMS-DELIVER PDU from an alphanumeric sender, as the radio hands it over. */
    private static byte[] deliverPdu(String sender, String body) {
        // Fields are written in SMS-DELIVER order: SMSC, first octet, originating address,
        // protocol id, coding scheme, timestamp, user data length and user data.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        byte[] address = pack7(sender);
        // An alphanumeric address is packed as septets, and its length is counted in 4-bit
        // semi-octets. For the 9-character "VM-ACMEXD" that is 63 bits, and (63+3)/4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric
        pdu.write(address, 0, address.length);
        pdu.write(0x00); // PID
        pdu.write(0x00); // DCS: GSM 7-bit
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] text = pack7(body);
        // For 7-bit data the length counts septets, that is characters, not bytes.
        pdu.write(body.length());
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    /** Packs plain ASCII (letters, digits, space and punctuation that GSM shares with it) as 7-bit septets. */
    private static byte[] pack7(String text) {
        // Characters outside US_ASCII become '?', so only the subset GSM shares with ASCII comes
        // through unchanged.
        byte[] chars = text.getBytes(StandardCharsets.US_ASCII);
        // Each character takes 7 bits, rounded up to whole bytes. For example, 9 characters need
        // 63 bits, so (63+7)/8 = 8 bytes.
        byte[] out = new byte[(chars.length * 7 + 7) / 8];
        for (int i = 0; i < chars.length; i++) {
            int bit = i * 7;
            // The character's low bits go into the byte that holds its first bit, shifted to that
            // bit's offset.
            out[bit / 8] |= (byte) ((chars[i] & 0x7F) << (bit % 8));
            // From offset 2 upward the 7 bits cross into the next byte, and the remaining upper
            // bits are written there. For example, character 1 starts at bit 7: 1 bit lands in
            // byte 0 and the upper 6 bits, shifted right by 1, land in byte 1. Offsets 0 and 1 fit
            // within one byte.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) ((chars[i] & 0x7F) >> (8 - bit % 8));
            }
        }
        return out;
    }

    /** Lets the main looper run until the condition holds (the backend has answered), at most 20 seconds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Checks before each settle and gives up silently after 20 tries. The asserts that follow
        // report a timeout.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            Host.settle(1);
        }
    }
}
