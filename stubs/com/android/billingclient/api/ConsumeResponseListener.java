/* Stand-in for Google Play Billing (not served by Maven Central); it answers unpaid. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
