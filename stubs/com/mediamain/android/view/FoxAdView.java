// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mediamain.android.view.interfaces.FoxListener;

/**
 * What the banner and the wall views share: loadAd answers at once through the listener, with an
 * ad for any slot above 0 (received, then shown) and a refusal for any other slot.
 */
abstract class FoxAdView extends FrameLayout {

    static final int CODE_NO_AD = 404;

    private FoxListener listener;

    FoxAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        loadAd(slotId, null);
    }

    public void loadAd(int slotId, String userId) {
        if (listener == null) {
            return;
        }
        if (slotId > 0) {
            listener.onReceiveAd();
            listener.onAdExposure();
        } else {
            listener.onFailedToReceiveAd(CODE_NO_AD, "no ad for slot " + slotId);
        }
    }

    public void destroy() {
        listener = null;
    }
}
