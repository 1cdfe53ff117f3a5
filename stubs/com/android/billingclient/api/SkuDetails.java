/* Stand-in for Google Play Billing (not served by Maven Central); it answers unpaid. */
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;
    SkuDetails(String sku, String type) { this.sku = sku; this.type = type; }
}
