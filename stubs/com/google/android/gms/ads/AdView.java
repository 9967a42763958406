// Stand-in for the ad service's banner view, which no package registry here serves. It is a
// plain View that the layouts place; it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * The ad size and ad unit attributes in attrs are ignored, unlike the real view, which reads
     * them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layouts give no ad unit id. */
    public String getAdUnitId() {
        return null;
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
