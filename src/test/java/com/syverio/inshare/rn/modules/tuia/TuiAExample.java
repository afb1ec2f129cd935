/*
 * Runs the three components end to end as a printed walkthrough instead of assertions. Nothing
 * from the ad SDK is mocked, so each load, command and log comes from the SDK classes themselves.
 * Slot and user come from the slot and user system properties, defaulting to 1234 and an empty
 * user. An empty user makes adInfo look the same as one without a user.
 */
package com.syverio.inshare.rn.modules.tuia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.image.ReactImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The example: plays a React Native app that registers TuiAPackage and mounts <TuiABanner>,
 * <TuiADob> and <TuiACustomAd> with the slot and user given, sends the custom ad's commands, then
 * unmounts them, printing what JS receives and what the commands did. It runs against the stand-in
 * of the TuiA SDK in stubs/. Surefire's default test pattern leaves it out; run it with
 * mvn test -Dtest=TuiAExample -Dslot=1234 -Duser=u1
 */
@RunWith(RobolectricTestRunner.class)
public class TuiAExample {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void run() {
        // Integer.getInteger reads a system property and falls back to 1234 when it is unset or
        // not a number.
        int slot = Integer.getInteger("slot", 1234);
        String user = System.getProperty("user", "");
        try (ReactHost host = new ReactHost()) {
            List<ViewManager> managers = new TuiAPackage().createViewManagers(host.reactContext);
            List<View> views = new ArrayList<>();
            for (ViewManager manager : managers) {
                // Tags 10, 20 and 30 follow the package's order: banner, custom ad, dobber.
                View view = host.mount(manager, 10 * (views.size() + 1));
                views.add(view);
                System.out.println("<" + manager.getName() + "> mounted as tag " + view.getId() + ", adInfo {slotId: " + slot + ", userId: '" + user + "'}");
                // The same adInfo goes to all three components; width, height and size are the
                // values the banner's FoxSize takes.
                host.setProps(manager, view, "adInfo", JavaOnlyMap.of("slotId", slot, "userId", user, "width", 600, "height", 150, "size", "banner"));
                // The SDK classes answer loadAd at once, so what they reported for this component
                // is already recorded and is printed right after its mount.
                printEvents(host);
            }

            // Index 1 is the custom ad's manager and view, per the package's order.
            ViewManager custom = managers.get(1);
            ReactImageView image = (ReactImageView) views.get(1);
            command(host, custom, image, "adClick", "https://ad.test/click");
            command(host, custom, image, "adExposed");
            command(host, custom, image, "openAct", "https://ad.test/act");
            command(host, custom, image, "setImg", JavaOnlyArray.of(JavaOnlyMap.of("uri", "file:///ads/ad.png")));
            System.out.println("  TuiACustomAd shows " + image.getImageSource().getUri());

            // Drops each view with its own manager, as React Native does on unmount.
            for (int i = 0; i < views.size(); i++) {
                managers.get(i).onDropViewInstance(views.get(i));
                System.out.println("<" + managers.get(i).getName() + "> unmounted");
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void command(ReactHost host, ViewManager manager, View view, String name, Object... args) {
        System.out.println("<" + manager.getName() + "> command " + name + " " + JavaOnlyArray.of(args));
        // Clearing Robolectric's log first keeps only what this command made the SDK log.
        ShadowLog.clear();
        host.command(manager, view, name, args);
        ShadowLog.getLogsForTag("FoxCustomerTm").forEach(log -> System.out.println("  ad SDK logs: " + log.msg));
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the one a command opened, so the next command starts with none.
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        if (opened != null) {
            System.out.println("  opened " + opened.getData());
        }
    }

    /**
     * Clears after printing so each component's section shows only its own events.
     */
    private static void printEvents(ReactHost host) {
        host.events.forEach(event -> System.out.println("  JS receives on tag " + event.tag() + ": " + event.name()
                + (event.payload() == null ? "" : " " + event.payload())));
        host.events.clear();
    }
}
