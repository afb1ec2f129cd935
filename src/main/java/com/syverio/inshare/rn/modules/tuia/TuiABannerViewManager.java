/*
 * Exposes a native banner ad to React Native as the TuiABanner component, each instance an
 * AdFrameLayout container. When JS sets adInfo, setAdInfo destroys and removes the container's
 * current FoxStreamerView, builds a new one sized from width, height and size, wires its listener
 * callbacks to direct events aimed at the container's React tag, and loads the ad for slotId.
 * createViewInstance must run first, because setAdInfo builds the banner with the context and
 * emitter it stores. onDropViewInstance destroys the banner still held by a container that React
 * removes.
 */
package com.syverio.inshare.rn.modules.tuia;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.syverio.inshare.hs_rn_utils.Hs_Map;
import com.syverio.inshare.rn.modules.tuia.view.AdFrameLayout;
import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.base.FoxSize;
import com.mediamain.android.view.bean.MessageData;
import com.mediamain.android.view.interfaces.FoxListener;

import java.util.Map;

import javax.annotation.Nullable;

public class TuiABannerViewManager extends SimpleViewManager<AdFrameLayout> {

    private ReactApplicationContext applicationContext;
    private AdFrameLayout layout;
    /**
     * One emitter field shared by every view of this manager; each createViewInstance call
     * replaces it, and all listener callbacks in setAdInfo send through it.
     */
    private RCTEventEmitter mEventEmitter;
    /**
     * Context of the most recently created view; setAdInfo builds each FoxStreamerView with this
     * context rather than the frameLayout's own.
     */
    private ThemedReactContext themedReactContext;
    /**
     * Holds the banner from the latest setAdInfo call across all containers; teardown instead
     * reads each container's child 0.
     */
    private FoxStreamerView mTMBrAdView;

    public TuiABannerViewManager(ReactApplicationContext reactApplicationContext) {
        applicationContext = reactApplicationContext;
    }

    @NonNull
    @Override
    protected AdFrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        layout = new AdFrameLayout(reactContext);
        // Must be set before any adInfo prop arrives, since the listeners built in setAdInfo emit
        // through it.
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        themedReactContext =reactContext;
        return layout;
    }

    @ReactProp(name = "adInfo")
    public void setAdInfo(AdFrameLayout frameLayout,ReadableMap params){
        // Each new adInfo replaces the ad: the old child is destroyed and removed, and a fresh
        // FoxStreamerView is built.
        if(frameLayout.getChildCount()>0){
            ((FoxStreamerView) frameLayout.getChildAt(0)).destroy();
        }
        // Emptying the container makes the banner added below child 0, which the cast above and
        // the cast in onDropViewInstance rely on.
        frameLayout.removeAllViews();
        // slotId and userId choose the ad; width, height and size feed the FoxSize below.
        Hs_Map _params = new Hs_Map(params);
        int slotId = _params.optInt("slotId");
        String userId = _params.optString("userId");

        int streamerWidthPX = _params.optInt("width");
        int streamerHeightPX = _params.optInt("height");
        String size = _params.optString("size");

        // Combines the pixel width and height sent from JS with the size string.
        FoxSize foxSize =  new FoxSize(streamerWidthPX, streamerHeightPX,size);

        mTMBrAdView = new FoxStreamerView(themedReactContext,foxSize);
        // Each callback maps to one Events entry; callbacks with arguments pack them into a
        // WritableMap, and the others send null.
        mTMBrAdView.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                // Events are addressed by frameLayout's React tag, the component that JS mounted.
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_RECEIVE_AD.toString(),null);
            }

            @Override
            public void onFailedToReceiveAd(int code, String msg) {
                // Payload is {code, msg}, passed through from the failure callback unchanged.
                WritableMap config = Arguments.createMap();
                config.putInt("code",code);
                config.putString("msg",msg);
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_FAILED_RECEIVE.toString(),config);
            }

            @Override
            public void onLoadFailed() {
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_LOAD_FAIL.toString(),null);
            }

            @Override
            public void onCloseClick() {
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_ON_CLOSE_CLICK.toString(),null);
            }

            @Override
            public void onAdClick() {
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_AD_CLICK.toString(),null);

            }

            @Override
            public void onAdExposure() {
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_AD_EXPOSURE.toString(),null);
            }

            @Override
            public void onAdActivityClose(String s) {
                WritableMap config = Arguments.createMap();
                config.putString("msg",s);
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_ACTIVITY_CLOSE.toString(),config);
            }

            @Override
            public void onAdMessage(MessageData messageData) {
                WritableMap config = Arguments.createMap();
                // MessageData's code, slotId and extParam are copied into a WritableMap because
                // receiveEvent only carries bridge maps to JS.
                config.putInt("code",messageData.getCode());
                config.putInt("slotId",messageData.getSlotId());
                config.putString("extParam",messageData.getExtParam());
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_AD_MESSAGE.toString(),config);
            }
        });
        // MATCH_PARENT on both axes makes the banner take the container's full size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mTMBrAdView,layoutParams);
        // TextUtils.isEmpty is true for both null and "", so a missing or empty userId picks the
        // single-argument loadAd.
        if(TextUtils.isEmpty(userId)){
            mTMBrAdView.loadAd(slotId);
        }else{
            mTMBrAdView.loadAd(slotId,userId);
        }
    }


    @Nullable
    @Override
    public Map<String,Object> getExportedCustomDirectEventTypeConstants() {
        // Each name is registered as a direct event whose JS prop is the same name, e.g. X becomes
        // {registrationName: X}; the loop reads TuiASplashViewManager.Events, so the exported
        // names are that enum's strings.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (TuiASplashViewManager.Events event : TuiASplashViewManager.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public void onDropViewInstance(@NonNull AdFrameLayout view) {
        super.onDropViewInstance(view);
        // The banner of the view being dropped is destroyed.
        if(view.getChildCount()>0){
            ((FoxStreamerView) view.getChildAt(0)).destroy();
        }

    }


    @NonNull
    @Override
    public String getName() {
        // Name JS uses to look up this component, e.g. requireNativeComponent("TuiABanner").
        return "TuiABanner";
    }

    /**
     * Maps each listener callback to the JS event name it sends; toString returns that name, which
     * receiveEvent uses as the event type.
     */
    private enum Events{
        EVENT_RECEIVE_AD("onTaReceiveAd"),
        EVENT_FAILED_RECEIVE("onTaFailedToReceive"),
        EVENT_LOAD_FAIL("onTaLoadFail"),
        EVENT_ON_CLOSE_CLICK("onTaCloseClick"),
        EVENT_AD_CLICK("onTaAdClick"),
        EVENT_AD_EXPOSURE("onTaAdExposure"),
        EVENT_ACTIVITY_CLOSE("onTaActivityClose"),
        EVENT_AD_MESSAGE("onTaMessage");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
