/*
 * Exposes a React Native component named TuiACustomAd: an image view paired with a FoxCustomerTm
 * ad object instead of a drawn ad view. setAdInfo creates a FoxCustomerTm on each adInfo update,
 * stores it in mCustomerTms under the view, forwards its callbacks as direct events, and starts
 * loading; the string given to onReceiveAd reaches JS as result. JS shows images through the src
 * prop or the setImg command and reports activity back with the adClick, adExposed and openAct
 * commands, which find the view's ad object in that map. onDropViewInstance removes and destroys
 * the object for a dropped view.
 */
package com.syverio.inshare.rn.modules.tuia;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.image.ImageResizeMode;
import com.facebook.react.views.image.ReactImageView;
import com.syverio.inshare.hs_rn_utils.Hs_Map;
import com.mediamain.android.view.FoxCustomerTm;
import com.mediamain.android.view.bean.MessageData;
import com.mediamain.android.view.interfaces.FoxNsTmListener;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class TuiACustomViewManager extends SimpleViewManager<ReactImageView> {

    /**
     * Context passed to the constructor; it builds each ReactImageView and each FoxCustomerTm.
     */
    private ReactApplicationContext applicationContext;
    /**
     * Shared by all views of this manager and replaced by every createViewInstance call; every
     * listener in setAdInfo emits through it.
     */
    private RCTEventEmitter mEventEmitter;
    private ReactImageView imageView;
    /**
     * Last FoxCustomerTm created by any setAdInfo call; commands and drops look up the per-view
     * object in mCustomerTms instead.
     */
    private FoxCustomerTm mFoxCustomerTm;
    /**
     * Each mounted view's own ad object, the one that its commands and its drop act on.
     */
    private final Map<ReactImageView,FoxCustomerTm> mCustomerTms = new HashMap<>();


    public TuiACustomViewManager(ReactApplicationContext reactApplicationContext) {
        applicationContext = reactApplicationContext;
    }

    @NonNull
    @Override
    protected ReactImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        // Fresco.newDraweeControllerBuilder supplies the controller that loads the image sources
        // set later by src or setImg.
        imageView = new ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, applicationContext);
        return imageView;
    }

    @ReactProp(name = "adInfo")
    public void setAdInfo(ReactImageView view,ReadableMap params){

        Hs_Map _params = new Hs_Map(params);
        int slotId = _params.optInt("slotId");
        String userId = _params.optString("userId");
        // A new FoxCustomerTm is created on every adInfo update, and the view's earlier one is
        // destroyed.
        mFoxCustomerTm = new FoxCustomerTm(applicationContext);
        // put returns the entry it replaces, so a second adInfo for the same view yields the old
        // object to destroy, while the first call yields null.
        FoxCustomerTm previous = mCustomerTms.put(view, mFoxCustomerTm);
        if(previous!=null){
            previous.destroy();
        }
        mFoxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String s) {
                Log.d("========","onReceiveAd:"+s);
                WritableMap config = Arguments.createMap();
                // The string from onReceiveAd is passed to JS unparsed under the key result.
                config.putString("result",s);
                // Events target the image view's own React tag.
                mEventEmitter.receiveEvent(view.getId(),Events.EVENT_RECEIVE_AD.toString(),config);
            }

            @Override
            public void onFailedToReceiveAd(int code, String msg) {
                WritableMap config = Arguments.createMap();
                config.putInt("code",code);
                config.putString("msg",msg);
                mEventEmitter.receiveEvent(view.getId(),Events.EVENT_FAILED_RECEIVE.toString(),config);
            }

            @Override
            public void onAdActivityClose(String s) {
                WritableMap config = Arguments.createMap();
                config.putString("msg",s);
                mEventEmitter.receiveEvent(view.getId(),Events.EVENT_ACTIVITY_CLOSE.toString(),config);
            }

            @Override
            public void onAdMessage(MessageData messageData) {
                WritableMap config = Arguments.createMap();
                config.putInt("code",messageData.getCode());
                config.putInt("slotId",messageData.getSlotId());
                config.putString("extParam",messageData.getExtParam());
                mEventEmitter.receiveEvent(view.getId(),Events.EVENT_AD_MESSAGE.toString(),config);
            }
        });

        if(mFoxCustomerTm!=null){
            // A null or empty userId selects the single-argument loadAd; otherwise the user id
            // goes with the slot.
            if(TextUtils.isEmpty(userId)){
                mFoxCustomerTm.loadAd(slotId);
            }else{
                mFoxCustomerTm.loadAd(slotId,userId);
            }
        }



    }


    @ReactProp(name = "src")
    public void setSrc(ReactImageView view, @Nullable ReadableArray sources) {
        // Unlike the setImg command, this prop path does not call maybeUpdateView itself.
        view.setSource(sources);
    }

    @Override
    @ReactProp(name = "borderRadius", defaultFloat = 0f)
    public void setBorderRadius(ReactImageView view, float borderRadius) {
        view.setBorderRadius(borderRadius);
    }

    @ReactProp(name = "fadeDuration", defaultInt = 0)
    public void setFadeDuration(ReactImageView view, int durationMs) {
        view.setFadeDuration(durationMs);
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(ReactImageView view, @Nullable String resizeMode) {
        // ImageResizeMode.toScaleType turns React Native resizeMode names such as cover or contain
        // into Android scale types.
        view.setScaleType(ImageResizeMode.toScaleType(resizeMode));
    }

    @Override
    public Map<String,Integer> getCommandsMap() {
        // Maps JS command names to the ids that receiveCommand switches on: adClick 0, adExposed
        // 1, openAct 2, setImg 3.
        return MapBuilder.<String,Integer>builder().put("adClick",COMMAND_AD_CLICK).put("adExposed",COMMAND_AD_EXPOSED).put("openAct",COMMAND_OPEN_ACT).put("setImg",COMMAND_SET_SRC).build();
    }

    @Override
    public void receiveCommand(@NonNull ReactImageView root, int commandId, ReadableArray args) {
        // Looked up per view, so a command sent before adInfo was set finds null; adClick,
        // adExposed and openAct then do nothing, while setImg needs no ad object.
        FoxCustomerTm customerTm = mCustomerTms.get(root);
        switch (commandId){
            case COMMAND_AD_CLICK:
                if(customerTm!=null){
                    // Records the click first, then opens the URL from args[0] only when it is
                    // non-empty.
                    customerTm.adClicked();
                    String url = args.getString(0);
                    if(!TextUtils.isEmpty(url)){
                        customerTm.openFoxActivity(url);
                    }

                }
                break;

            case COMMAND_AD_EXPOSED:
                if(customerTm!=null){
                    customerTm.adExposed();
                    return;
                }
                break;

            case COMMAND_OPEN_ACT:
                if(customerTm!=null){
                    // Passes args[0] straight through, without the empty check that adClick
                    // applies.
                    customerTm.openFoxActivity(args.getString(0));
                    return;
                }
                break;

            case COMMAND_SET_SRC:
                // args[0] is a source array like the src prop; maybeUpdateView applies it right
                // away instead of waiting for another update.
                root.setSource(args.getArray(0));
                root.maybeUpdateView();
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Starts from the base manager's map and adds each Events name with a registrationName
        // equal to itself.
        Map<String,Object> map = super.getExportedCustomDirectEventTypeConstants();
        for (Events event:Events.values()) {
            map.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return map;
    }

    /**
     * These ids must match getCommandsMap and the cases in receiveCommand.
     */
    private static final int COMMAND_AD_CLICK = 0;
    private static final int COMMAND_AD_EXPOSED = 1;

    private static final int COMMAND_OPEN_ACT = 2;

    private static final int COMMAND_SET_SRC = 3;

    @Override
    public void onDropViewInstance(@NonNull ReactImageView view) {
        super.onDropViewInstance(view);
        // Destroys the ad object of the view being dropped.
        FoxCustomerTm customerTm = mCustomerTms.remove(view);
        // remove returns null for a view that never received adInfo, leaving nothing to destroy.
        if(customerTm!=null){
            customerTm.destroy();
        }

    }


    @NonNull
    @Override
    public String getName() {
        // Name JS uses to look up this component, e.g. requireNativeComponent("TuiACustomAd").
        return "TuiACustomAd";
    }

    /**
     * JS event names for the callbacks forwarded from FoxNsTmListener; toString supplies the name
     * to receiveEvent and to the exported constants.
     */
    private enum Events{
        EVENT_RECEIVE_AD("onTaReceiveAd"),
        EVENT_FAILED_RECEIVE("onTaFailedToReceive"),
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
