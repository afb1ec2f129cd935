package com.syverio.inshare.rn.modules.tuia;

/**
 * Holds the direct event names that the banner and the dobber register for JS.
 */
class TuiASplashViewManager {

    /**
     * Each value is the JS prop name used as the direct event name, returned by toString.
     */
    enum Events{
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
            // The name is both the event name and the JS prop; renaming a value breaks listeners
            // in JS and the tests' expected names.
            return mName;
        }
    }
}
