/* Stand-in for Google Mobile Ads (not served by Maven Central): no network, no real ads. */
package com.google.android.gms.ads;

public class AdError {
}
