package com.syverio.inshare.rn.modules.tuia;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import android.app.Application;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.mockito.MockedStatic;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays React Native's own part under Robolectric: the bridge, whose RCTEventEmitter records what
 * JS receives, and the calls by which React Native drives a view manager.
 */
class ReactHost implements AutoCloseable {

    /** An event as JS receives it: the component's tag, the event name and its payload. */
    record JsEvent(int tag, String name, Map<String, Object> payload) {
    }

    final Application app = RuntimeEnvironment.getApplication();
    final List<JsEvent> events = new ArrayList<>();
    final ReactApplicationContext reactContext = new ReactApplicationContext(app);
    final ThemedReactContext themedContext;
    /**
     * Opened per host and must be closed; a second static mock of Arguments on the same thread
     * fails while this one is open.
     */
    private final MockedStatic<Arguments> arguments = mockStatic(Arguments.class);

    ReactHost() {
        // createMap normally builds a native-backed map, which needs the native library; a
        // JavaOnlyMap runs on the plain JVM.
        arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
        // ReactImageView, the custom ad's view, needs Fresco; it is set up once per process and
        // reused by later hosts.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        RCTEventEmitter emitter = mock(RCTEventEmitter.class);
        // Records each event in the order sent; a null payload stays null, so data-less events
        // compare to null.
        doAnswer(invocation -> {
            ReadableMap payload = invocation.getArgument(2);
            events.add(new JsEvent(invocation.getArgument(0), invocation.getArgument(1),
                    payload == null ? null : payload.toHashMap()));
            return null;
        }).when(emitter).receiveEvent(anyInt(), anyString(), any());
        CatalystInstance catalyst = mock(CatalystInstance.class);
        // RETURNS_MOCKS, so the queues the context asks for are mocks rather than null.
        when(catalyst.getReactQueueConfiguration()).thenReturn(mock(ReactQueueConfiguration.class, RETURNS_MOCKS));
        when(catalyst.getJSModule(RCTEventEmitter.class)).thenReturn(emitter);
        reactContext.initializeWithInstance(catalyst);
        themedContext = new ThemedReactContext(reactContext, app);
    }

    /** Mounts the component: React Native creates the view with the component's tag. */
    <V extends View> V mount(ViewManager<V, ?> manager, int tag) {
        // The tag becomes the view's id; props, state and responder handler are left null.
        return manager.createView(tag, themedContext, null, null, null);
    }

    /** Sets props, given as names and values, as React Native does when JS renders. */
    <V extends View> void setProps(ViewManager<V, ?> manager, V view, Object... props) {
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    }

    /** Sends a command that JS dispatched, by the id that the manager's commands map gives. */
    <V extends View> void command(ViewManager<V, ?> manager, V view, String name, Object... args) {
        // A name missing from the commands map gives null, which fails unboxing to the int command
        // id.
        manager.receiveCommand(view, manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
    }

    @Override
    public void close() {
        // Without this, the next test's host could not mock Arguments again on this thread.
        arguments.close();
    }
}
