package com.syverio.inshare.rn.modules.tuia;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The library's ReactPackage: an app adds it to its packages to register the components
 * TuiABanner, TuiACustomAd and TuiADob.
 */
public class TuiAPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // The library exposes no native modules; JS reaches it only through the components below.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // The order matters: tests and the example read index 1 as the custom ad, and 0 and 2 as
        // banner and wall.
        return Arrays.asList(new TuiABannerViewManager(reactContext), new TuiACustomViewManager(reactContext), new TuiADobberViewManager());
    }
}
