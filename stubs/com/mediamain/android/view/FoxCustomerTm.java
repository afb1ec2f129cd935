// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mediamain.android.view.interfaces.FoxNsTmListener;

import org.json.JSONObject;

/**
 * A custom ad: its data goes to the app as a JSON text, and the app shows it and reports clicks and
 * exposures back. loadAd answers at once, with data for any slot above 0 and a refusal otherwise.
 */
public class FoxCustomerTm {

    private static final String TAG = "FoxCustomerTm";

    private final Context context;
    private FoxNsTmListener listener;
    private int slotId;

    public FoxCustomerTm(Context context) {
        this.context = context;
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        loadAd(slotId, null);
    }

    public void loadAd(int slotId, String userId) {
        this.slotId = slotId;
        if (listener == null) {
            return;
        }
        if (slotId > 0) {
            listener.onReceiveAd("{\"slotId\":" + slotId
                    + (userId == null ? "" : ",\"userId\":" + JSONObject.quote(userId)) + "}");
        } else {
            listener.onFailedToReceiveAd(FoxAdView.CODE_NO_AD, "no ad for slot " + slotId);
        }
    }

    public void adClicked() {
        Log.i(TAG, "click on slot " + slotId);
    }

    public void adExposed() {
        Log.i(TAG, "exposure of slot " + slotId);
    }

    public void openFoxActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void destroy() {
        listener = null;
    }
}
