// Stand-in for the ad SDK's banner view, which no registry here serves: it shows a placeholder
// banner and loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setText("Ad banner placeholder");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Empty here, whereas the SDK's loadAd fetches and shows an ad.
     */
    public void loadAd(AdRequest request)
    {
    }
}
