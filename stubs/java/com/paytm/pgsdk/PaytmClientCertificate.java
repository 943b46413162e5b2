// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmClientCertificate (the SDK is not served).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
