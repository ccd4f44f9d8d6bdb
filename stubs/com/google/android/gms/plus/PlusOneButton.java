// Stand-in for the Google +1 button (com.google.android.gms.plus, not served to this build).
// Sign-in: plain; an empty view.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A +1 button that shows nothing without Google Play services. */
public class PlusOneButton extends FrameLayout {

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(PlusClient client, String url, int activityRequestCode) {
    }
}
