// Stand-in for the Material Design widget library's flat button (not served by any registry
// here): a borderless text button that the contact dialog inflates, disables and clicks.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // Teal text while enabled, grey once disabled.
        setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{Color.parseColor("#9E9E9E"), Color.parseColor("#075E54")}));
    }
}
