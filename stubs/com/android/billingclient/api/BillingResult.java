/* Stand-in for Google Play Billing (not served by Maven Central); it answers unpaid. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    BillingResult(int responseCode) { this.responseCode = responseCode; }
    public int getResponseCode() { return responseCode; }
}
