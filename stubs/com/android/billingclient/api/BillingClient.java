/* Stand-in for Google Play Billing (not served by Maven Central); it answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /** Purchases the user owns, by SkuType; empty unless a test fills it. */
    public static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();

    public interface BillingResponseCode { int OK = 0; int USER_CANCELED = 1; int ITEM_NOT_OWNED = 8; }
    public interface SkuType { String INAPP = "inapp"; String SUBS = "subs"; }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    /**
     * Reports OK at once on the calling thread, where Play Billing connects to the store
     * asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers OK with one detail per SKU and no price data, without asking the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku, params.type));
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** No payment can be made here: the flow always ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
        if (listener != null) listener.onPurchasesUpdated(result, null);
        return result;
    }

    /**
     * Answers ITEM_NOT_OWNED unless a test put the token in ownedPurchases, which it then removes.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> owned : ownedPurchases.values()) {
            for (Purchase purchase : new ArrayList<>(owned)) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    owned.remove(purchase);
                    code = BillingResponseCode.OK;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> owned = ownedPurchases.get(skuType);
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK),
                owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned));
    }
}
