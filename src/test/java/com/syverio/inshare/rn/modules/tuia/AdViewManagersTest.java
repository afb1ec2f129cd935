/*
 * Drives the banner and wall view managers the way React Native does, through ReactHost, while
 * Mockito's mockConstruction replaces each FoxStreamerView, FoxWallView and FoxSize built inside
 * the try blocks. Each ad the managers create can then be fetched in creation order from
 * constructed(). Each test mounts a view and sets adInfo, then checks that the ad sits in the
 * view's container, fills it and loads with the slot and user. It fires every FoxListener callback
 * and compares the events ReactHost recorded. A second adInfo must replace the ad, and dropping
 * one view must destroy only that view's ad.
 */
package com.syverio.inshare.rn.modules.tuia;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.facebook.react.bridge.JavaOnlyMap;
import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.FoxWallView;
import com.mediamain.android.view.base.FoxSize;
import com.mediamain.android.view.bean.MessageData;
import com.mediamain.android.view.interfaces.FoxListener;
import com.syverio.inshare.rn.modules.tuia.ReactHost.JsEvent;
import com.syverio.inshare.rn.modules.tuia.view.AdFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The banner (TuiABanner) and the wall (TuiADob), with the ad SDK's views mocked. */
@RunWith(RobolectricTestRunner.class)
public class AdViewManagersTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own host, whose
     * static mock of Arguments stays open until tearDown.
     */
    private final ReactHost host = new ReactHost();

    @After
    public void tearDown() {
        // Releases the static mock of Arguments; Mockito refuses a second static mock of the same
        // class on one thread, so the next test's ReactHost would fail without this.
        host.close();
    }

    @Test
    public void bannerShowsTheSlotsAdAndReportsEveryCallbackToItsComponent() {
        // Records each FoxSize constructor's arguments in order, so the size the banner asked for
        // can be checked even though the FoxSize built is a mock.
        List<List<?>> sizes = new ArrayList<>();
        // Construction mocks cover only objects built while this block is open; closing them
        // restores the classes for later tests.
        try (MockedConstruction<FoxSize> ignored = mockConstruction(FoxSize.class, (size, context) -> sizes.add(context.arguments()));
             MockedConstruction<FoxStreamerView> ads = mockConstruction(FoxStreamerView.class)) {
            TuiABannerViewManager manager = new TuiABannerViewManager(host.reactContext);
            AdFrameLayout view = host.mount(manager, 11);
            // JavaOnlyMap.of takes alternating keys and values: slot 1234, user u1, 600 by 150 and
            // size name banner, expected back unchanged as the FoxSize arguments below.
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 1234, "userId", "u1", "width", 600, "height", 150, "size", "banner"));

            FoxStreamerView ad = ads.constructed().get(0);
            assertEquals(List.of(List.of(600, 150, "banner")), sizes);
            assertSame(ad, view.getChildAt(0));
            // The ad must fill its container, since AdFrameLayout measures its children against
            // its own exact width and height.
            verify(ad).setLayoutParams(argThat(params -> params.width == MATCH_PARENT && params.height == MATCH_PARENT));
            // A non-empty userId is given, so the two-argument loadAd is expected.
            verify(ad).loadAd(1234, "u1");
            ArgumentCaptor<FoxListener> listener = ArgumentCaptor.forClass(FoxListener.class);
            verify(ad).setAdListener(listener.capture());
            assertEveryCallbackReachesJs(listener.getValue(), 11);

            // A second adInfo without userId must swap the old ad out, leaving one child, and the
            // new ad loads through the one-argument loadAd.
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 99));
            FoxStreamerView replacement = ads.constructed().get(1);
            assertEquals(1, view.getChildCount());
            assertSame(replacement, view.getChildAt(0));
            verify(replacement).loadAd(99);

            AdFrameLayout other = host.mount(manager, 13); // a second component stays mounted
            // This builds the third FoxStreamerView, index 2, which belongs to the other view.
            host.setProps(manager, other, "adInfo", JavaOnlyMap.of("slotId", 5));
            // Dropping the first view must destroy its current ad, the replacement, and leave the
            // third ad of the still-mounted view alone, so ads must be tracked per view.
            manager.onDropViewInstance(view);
            verify(replacement).destroy();
            verify(ads.constructed().get(2), never()).destroy();
        }
    }

    @Test
    public void dobShowsTheSlotsWallAndReportsEveryCallbackToItsComponent() {
        // The wall takes no size, so only FoxWallView is mocked; otherwise the steps follow the
        // banner test.
        try (MockedConstruction<FoxWallView> ads = mockConstruction(FoxWallView.class)) {
            // Unlike the banner manager, this one is built without the React context.
            TuiADobberViewManager manager = new TuiADobberViewManager();
            AdFrameLayout view = host.mount(manager, 12);
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 1234, "userId", "u1"));

            FoxWallView ad = ads.constructed().get(0);
            assertSame(ad, view.getChildAt(0));
            verify(ad).setLayoutParams(argThat(params -> params.width == MATCH_PARENT && params.height == MATCH_PARENT));
            verify(ad).loadAd(1234, "u1");
            ArgumentCaptor<FoxListener> listener = ArgumentCaptor.forClass(FoxListener.class);
            verify(ad).setAdListener(listener.capture());
            assertEveryCallbackReachesJs(listener.getValue(), 12);

            // An empty userId must count as no user: the replacement loads through the
            // one-argument loadAd, as when userId is absent.
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 99, "userId", ""));
            FoxWallView replacement = ads.constructed().get(1);
            assertEquals(1, view.getChildCount());
            assertSame(replacement, view.getChildAt(0));
            verify(replacement).loadAd(99);

            AdFrameLayout other = host.mount(manager, 14); // a second component stays mounted
            host.setProps(manager, other, "adInfo", JavaOnlyMap.of("slotId", 5));
            manager.onDropViewInstance(view);
            verify(replacement).destroy();
            // The ad of view 14, third constructed, must survive the drop of view 12.
            verify(ads.constructed().get(2), never()).destroy();
        }
    }

    /**
     * Fires all eight FoxListener callbacks and expects one direct event for each, on the
     * component's tag and in the same order; clearing first keeps only what these calls send.
     */
    private void assertEveryCallbackReachesJs(FoxListener listener, int tag) {
        host.events.clear();
        listener.onReceiveAd();
        // The expected payloads hold 404 as 404.0 because numbers come back from the recorded
        // payload map as doubles.
        listener.onFailedToReceiveAd(404, "no ad");
        listener.onLoadFailed();
        listener.onCloseClick();
        listener.onAdClick();
        listener.onAdExposure();
        listener.onAdActivityClose("closed");
        // MessageData's code, slot and extra parameter are expected under the payload keys code,
        // slotId and extParam.
        listener.onAdMessage(new MessageData(7, 1234, "ext"));
        // Callbacks that carry no data must send a null payload, not an empty map.
        assertEquals(List.of(
                new JsEvent(tag, "onTaReceiveAd", null),
                new JsEvent(tag, "onTaFailedToReceive", Map.of("code", 404.0, "msg", "no ad")),
                new JsEvent(tag, "onTaLoadFail", null),
                new JsEvent(tag, "onTaCloseClick", null),
                new JsEvent(tag, "onTaAdClick", null),
                new JsEvent(tag, "onTaAdExposure", null),
                new JsEvent(tag, "onTaActivityClose", Map.of("msg", "closed")),
                new JsEvent(tag, "onTaMessage", Map.of("code", 7.0, "slotId", 1234.0, "extParam", "ext"))), host.events);
    }
}
