// Stand-in for Google Mobile Ads' banner AdView, which no registry here serves: an empty view that inflates from
// the layout and never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing in this stub, unlike the real AdView, which requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
