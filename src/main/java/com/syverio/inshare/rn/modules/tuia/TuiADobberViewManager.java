/*
 * Exposes a React Native component named TuiADob that hosts a FoxWallView ad inside an
 * AdFrameLayout container. createViewInstance stores the context and emitter; each adInfo update
 * destroys and removes the container's current FoxWallView, builds a new one, relays its listener
 * callbacks as direct events aimed at the container, and loads the ad for slotId. No size is read
 * from JS, and the wall view fills the container. onDropViewInstance destroys the wall view a
 * container still holds when React removes it.
 */
package com.syverio.inshare.rn.modules.tuia;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.syverio.inshare.hs_rn_utils.Hs_Map;
import com.syverio.inshare.rn.modules.tuia.view.AdFrameLayout;
import com.mediamain.android.view.FoxWallView;
import com.mediamain.android.view.bean.MessageData;
import com.mediamain.android.view.interfaces.FoxListener;

import java.util.Map;

import javax.annotation.Nullable;

public class TuiADobberViewManager extends SimpleViewManager<AdFrameLayout> {


    private AdFrameLayout layout;
    /**
     * One emitter shared by every view of this manager, replaced by each createViewInstance call;
     * all listeners in setAdInfo emit through it.
     */
    private RCTEventEmitter mEventEmitter;
    /**
     * Context of the most recently created view, used by setAdInfo to construct every FoxWallView.
     */
    private ThemedReactContext themedReactContext;
    /**
     * Latest wall view built for any container; teardown instead uses each container's child 0.
     */
    private FoxWallView mFoxWallView;

    @NonNull
    @Override
    protected AdFrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        layout = new AdFrameLayout(reactContext);
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        themedReactContext =reactContext;
        return layout;
    }

    @ReactProp(name = "adInfo")
    public void setAdInfo(AdFrameLayout frameLayout,ReadableMap params){
        // Destroys and clears the previous wall view before adding a new one.
        if(frameLayout.getChildCount()>0){
            ((FoxWallView) frameLayout.getChildAt(0)).destroy();
        }
        // Emptying the container keeps the new wall view at child 0, which the casts here and in
        // onDropViewInstance expect.
        frameLayout.removeAllViews();
        Hs_Map _params = new Hs_Map(params);
        int slotId = _params.optInt("slotId");
        String userId = _params.optString("userId");

        // Built with null and 0 as its second and third arguments; unlike the banner, no size
        // comes from adInfo.
        mFoxWallView = new FoxWallView(themedReactContext,null,0);
        // Each callback sends one Events entry; those with arguments pack them into a WritableMap,
        // and the others send null.
        mFoxWallView.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                // Events are addressed by the container's React tag, the component that JS mounted.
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
                // MessageData's fields are copied into a WritableMap, the form receiveEvent
                // carries to JS.
                config.putInt("code",messageData.getCode());
                config.putInt("slotId",messageData.getSlotId());
                config.putString("extParam",messageData.getExtParam());
                mEventEmitter.receiveEvent(frameLayout.getId(),Events.EVENT_AD_MESSAGE.toString(),config);
            }
        });

        // MATCH_PARENT on both axes makes the wall view take the container's full size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mFoxWallView,layoutParams);
        // TextUtils.isEmpty covers both null and "", so a missing userId loads by slot alone.
        if(TextUtils.isEmpty(userId)){
            mFoxWallView.loadAd(slotId);
        }else{
            mFoxWallView.loadAd(slotId,userId);
        }
    }


    @Nullable
    @Override
    public Map<String,Object> getExportedCustomDirectEventTypeConstants() {
        // Exports the strings of TuiASplashViewManager.Events, each as a direct event whose
        // registrationName is the same string.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (TuiASplashViewManager.Events event : TuiASplashViewManager.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public void onDropViewInstance(@NonNull AdFrameLayout view) {
        super.onDropViewInstance(view);
        // The wall view of the view being dropped is destroyed.
        if(view.getChildCount()>0){
            ((FoxWallView) view.getChildAt(0)).destroy();
        }

    }


    @NonNull
    @Override
    public String getName() {
        // Name JS uses to look up this component, e.g. requireNativeComponent("TuiADob").
        return "TuiADob";
    }

    /**
     * Maps each listener callback to the JS event name it sends; toString returns that name for
     * receiveEvent.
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
