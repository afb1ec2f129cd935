// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view.interfaces;

import com.mediamain.android.view.bean.MessageData;

/**
 * What a banner or wall ad view tells its app.
 */
public interface FoxListener {

    void onReceiveAd();

    void onFailedToReceiveAd(int code, String msg);

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();

    void onAdActivityClose(String msg);

    void onAdMessage(MessageData messageData);
}
