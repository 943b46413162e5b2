// Stand-in for the Paytm PG SDK's analytics tracker com.paytm.pgsdk.easypay.actions.d (SDK-internal, shrunk name; the SDK is not served). It records nothing.
package com.paytm.pgsdk.easypay.actions;

public class d {
    public void a(Boolean easyPayEnabled) {
    }

    public void b(Boolean assistEnabled) {
    }

    public void a(String packageName, String orderId, String version) {
    }

    public void a(String mid) {
    }
}
