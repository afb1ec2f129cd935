// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view;

import android.content.Context;

import com.mediamain.android.view.base.FoxSize;

/**
 * A banner ad view of the given size.
 */
public class FoxStreamerView extends FoxAdView {

    public FoxStreamerView(Context context, FoxSize foxSize) {
        super(context, null, 0);
    }
}
