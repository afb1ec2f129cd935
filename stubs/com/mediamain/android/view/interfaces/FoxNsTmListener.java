// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view.interfaces;

import com.mediamain.android.view.bean.MessageData;

/**
 * What a custom ad (FoxCustomerTm) tells its app: the ad data arrives as a JSON text.
 */
public interface FoxNsTmListener {

    void onReceiveAd(String data);

    void onFailedToReceiveAd(int code, String msg);

    void onAdActivityClose(String msg);

    void onAdMessage(MessageData messageData);
}
