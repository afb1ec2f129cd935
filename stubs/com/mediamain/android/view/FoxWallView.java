// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wall ad view.
 */
public class FoxWallView extends FoxAdView {

    public FoxWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
