/* Stand-in for Google Mobile Ads (not served by Maven Central): no network, no real ads. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
