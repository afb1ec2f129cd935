/*
 * Checks what an app gets by adding TuiAPackage: no native modules, the three view managers under
 * their JS names and in order, the custom ad's command ids, and the direct events each component
 * exposes.
 */
package com.syverio.inshare.rn.modules.tuia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.uimanager.ViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** An app registers the three components through TuiAPackage. */
@RunWith(RobolectricTestRunner.class)
public class TuiAPackageTest {

    private final ReactHost host = new ReactHost();
    private final List<ViewManager> managers = new TuiAPackage().createViewManagers(host.reactContext);

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void packageGivesTheThreeComponentsWithTheirEventsAndCommands() {
        assertTrue(new TuiAPackage().createNativeModules(host.reactContext).isEmpty());
        // The order matters to callers that index the list, such as index 1 for the custom ad.
        assertEquals(List.of("TuiABanner", "TuiACustomAd", "TuiADob"), managers.stream().map(ViewManager::getName).toList());
        // These ids are the numbers JS dispatches; ReactHost.command looks each command up in this
        // map.
        assertEquals(Map.of("adClick", 0, "adExposed", 1, "openAct", 2, "setImg", 3), managers.get(1).getCommandsMap());

        Set<String> adViewEvents = Set.of("onTaReceiveAd", "onTaFailedToReceive", "onTaLoadFail", "onTaCloseClick",
                "onTaAdClick", "onTaAdExposure", "onTaActivityClose", "onTaMessage");
        // Banner and dobber expose the same eight events, one per FoxListener callback.
        assertEquals(adViewEvents, managers.get(0).getExportedCustomDirectEventTypeConstants().keySet());
        assertEquals(adViewEvents, managers.get(2).getExportedCustomDirectEventTypeConstants().keySet());
        Map<String, Object> customEvents = managers.get(1).getExportedCustomDirectEventTypeConstants();
        // Each of the custom ad's four events must register under its own name as the JS prop.
        for (String event : List.of("onTaReceiveAd", "onTaFailedToReceive", "onTaActivityClose", "onTaMessage")) {
            assertEquals(Map.of("registrationName", event), customEvents.get(event));
        }
    }
}
