// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: no ad ever loads, so none is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here; the real one returns true once an ad loads.
        return false;
    }

    public void show() {
    }
}
