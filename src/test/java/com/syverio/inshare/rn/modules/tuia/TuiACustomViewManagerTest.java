/*
 * Checks the custom ad component, whose view is React Native's ReactImageView. The manager builds
 * one FoxCustomerTm per view once adInfo arrives and relays its FoxNsTmListener callbacks to JS on
 * that view's tag. It routes the adClick, adExposed and openAct commands to that view's ad. JS
 * sets the image through the usual image props or the setImg command. FoxCustomerTm is mocked by
 * construction in the first two tests; the image test builds no ad.
 */
package com.syverio.inshare.rn.modules.tuia;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.net.Uri;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.views.image.ReactImageView;
import com.mediamain.android.view.FoxCustomerTm;
import com.mediamain.android.view.bean.MessageData;
import com.mediamain.android.view.interfaces.FoxNsTmListener;
import com.syverio.inshare.rn.modules.tuia.ReactHost.JsEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** TuiACustomAd's ad data, reports and image, with the ad SDK's FoxCustomerTm mocked. */
@RunWith(RobolectricTestRunner.class)
public class TuiACustomViewManagerTest {

    /**
     * JUnit builds a new instance per test method, so each test gets its own host and manager.
     */
    private final ReactHost host = new ReactHost();
    private final TuiACustomViewManager manager = new TuiACustomViewManager(host.reactContext);

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void adDataAndCallbacksReachJsOnTheImageViewsTag() {
        try (MockedConstruction<FoxCustomerTm> ads = mockConstruction(FoxCustomerTm.class)) {
            ReactImageView view = host.mount(manager, 21);
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 1234, "userId", "u1"));

            FoxCustomerTm ad = ads.constructed().get(0);
            verify(ad).loadAd(1234, "u1");
            ArgumentCaptor<FoxNsTmListener> listener = ArgumentCaptor.forClass(FoxNsTmListener.class);
            verify(ad).setAdListener(listener.capture());
            // The ad data is JSON text and must reach JS untouched, as a string under the key
            // result.
            listener.getValue().onReceiveAd("{\"slotId\":1234}");
            listener.getValue().onFailedToReceiveAd(404, "no ad");
            listener.getValue().onAdActivityClose("closed");
            listener.getValue().onAdMessage(new MessageData(7, 1234, "ext"));
            // Only four events exist for this ad, one per FoxNsTmListener callback, and all go to
            // tag 21, the image view's own.
            assertEquals(List.of(
                    new JsEvent(21, "onTaReceiveAd", Map.of("result", "{\"slotId\":1234}")),
                    new JsEvent(21, "onTaFailedToReceive", Map.of("code", 404.0, "msg", "no ad")),
                    new JsEvent(21, "onTaActivityClose", Map.of("msg", "closed")),
                    new JsEvent(21, "onTaMessage", Map.of("code", 7.0, "slotId", 1234.0, "extParam", "ext"))), host.events);

            // An empty userId counts as none, so the replacement must load through the
            // one-argument loadAd.
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 99, "userId", ""));
            FoxCustomerTm replacement = ads.constructed().get(1);
            verify(replacement).loadAd(99);

            // Dropping the view destroys the ad that replaced the first, the one it currently
            // holds.
            manager.onDropViewInstance(view);
            verify(replacement).destroy();
        }
    }

    @Test
    public void commandsAndDropActOnTheirViewsOwnAd() {
        try (MockedConstruction<FoxCustomerTm> ads = mockConstruction(FoxCustomerTm.class)) {
            ReactImageView view = host.mount(manager, 22);
            // No userId here, so the ad loads by slot alone.
            host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", 1234));
            FoxCustomerTm ad = ads.constructed().get(0);
            // A second view with its own ad, second constructed, shows that commands and drop
            // reach only the ad of the view they name.
            ReactImageView other = host.mount(manager, 24);
            host.setProps(manager, other, "adInfo", JavaOnlyMap.of("slotId", 5));

            // adClick must report the click before opening the URL, which InOrder checks.
            host.command(manager, view, "adClick", "https://ad.test/click");
            InOrder order = inOrder(ad);
            order.verify(ad).adClicked();
            order.verify(ad).openFoxActivity("https://ad.test/click");
            host.command(manager, view, "adExposed");
            verify(ad).adExposed();
            host.command(manager, view, "openAct", "https://ad.test/act");
            verify(ad).openFoxActivity("https://ad.test/act");

            // An empty URL must still report the click but open nothing: openFoxActivity stays at
            // two calls, those for the click and openAct URLs above.
            host.command(manager, view, "adClick", "");
            verify(ad, times(2)).adClicked();
            verify(ad, times(2)).openFoxActivity(anyString());

            manager.onDropViewInstance(view);
            verify(ad).destroy();
            // The other view's ad, index 1, must not be destroyed when view 22 is dropped.
            verify(ads.constructed().get(1), never()).destroy();
        }
    }

    /**
     * No adInfo is set, so no FoxCustomerTm is built and nothing needs mocking.
     */
    @Test
    public void showsTheImageThatJsChose() {
        ReactImageView view = host.mount(manager, 23);
        // src is an array of sources, as the Image component sends it; resizeMode contain is
        // expected to show as Fresco's FIT_CENTER.
        host.setProps(manager, view, "src", JavaOnlyArray.of(JavaOnlyMap.of("uri", "file:///ads/a.png")),
                "borderRadius", 8.0, "fadeDuration", 300, "resizeMode", "contain");
        view.layout(0, 0, 300, 150); // React Native lays the component out, and the image view then shows its props.

        assertEquals(Uri.parse("file:///ads/a.png"), view.getImageSource().getUri());
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, hierarchy.getActualImageScaleType());
        assertEquals(300, hierarchy.getFadeDuration());
        // The border radius must carry through to Fresco's rounding params; the first of the
        // corner radii is checked.
        assertEquals(8f, hierarchy.getRoundingParams().getCornersRadii()[0], 0f);

        // setImg takes the same array form as the src prop, and the new source must be set without
        // another layout pass.
        host.command(manager, view, "setImg", JavaOnlyArray.of(JavaOnlyMap.of("uri", "file:///ads/b.png")));
        assertEquals(Uri.parse("file:///ads/b.png"), view.getImageSource().getUri());
    }
}
