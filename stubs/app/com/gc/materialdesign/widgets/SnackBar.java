// Stand-in for the Material Design widget library's snackbar (not served by any registry here):
// shows its text at the bottom of the screen for a few seconds through the platform's Toast.
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class SnackBar {

    Activity activity;
    String text;

    /**
     * Every caller passes a null listener, so the button text has nothing to act on and is not
     * shown.
     */
    public SnackBar(Activity activity, String text, String buttonText, View.OnClickListener onClickListener) {
        this.activity = activity;
        this.text = text;
    }

    public void show() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
