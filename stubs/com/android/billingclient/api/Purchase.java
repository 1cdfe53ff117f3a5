/* Stand-in for Google Play Billing (not served by Maven Central); it answers unpaid. */
package com.android.billingclient.api;

public class Purchase {
    public interface PurchaseState { int PURCHASED = 1; }

    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }
    public String getPurchaseToken() { return purchaseToken; }
    public int getPurchaseState() { return purchaseState; }
}
