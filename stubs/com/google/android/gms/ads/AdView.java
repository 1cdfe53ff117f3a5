/* Stand-in for Google Mobile Ads (not served by Maven Central): no network, no real ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view: it takes the unit id, size and request and shows nothing. */
public class AdView extends View {
    public AdView(Context context) { super(context); }
    public void setAdUnitId(String adUnitId) { }
    public void setAdSize(AdSize adSize) { }
    public void loadAd(AdRequest adRequest) { }
    public void destroy() { }
}
