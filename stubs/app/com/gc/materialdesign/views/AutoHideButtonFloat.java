// Stand-in for the Material Design widget library's floating button (not served by any registry
// here): a round button, inflated from a layout, that the contact dialog clicks to rate the app.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AutoHideButtonFloat extends Button {

    public AutoHideButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
