// Stand-in for the GDT ad SDK (not served by any registry here; no ad service): the plain
// placeholder that every ad of this stand-in shows.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderAd {
    /** How long a placeholder ad shows, in milliseconds. */
    public static final long SHOW_TIME = 3000;

    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0, 140, 70));
        return view;
    }
}
