/*
 * Decides what a back press does. ProbeState objects are kept in registration order, and the
 * newest enabled one has the page evaluate PROBE in the bridge's WebView, with the answer going to
 * a ReceiveValueCallback. With no state enabled the fallback runnable runs instead. Each added
 * state gets a PlatformCallbackUpdater as its listener, invoked at once so the platform
 * registration matches the states.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.webview.ProbeState;
import app.webview.ReceiveValueCallback;

import java.util.ArrayList;

/**
 * The back dispatcher. A press goes to the newest enabled ProbeState, which asks the page; with
 * none enabled, the fallback runs.
 */
public final class OnBackPressedDispatcher {
    /**
     * Yields true when the page closed something of its own.
     */
    public static final String PROBE = "!!(window.handleBack && window.handleBack())";

    public final ComponentActivity activity;
    public final Runnable fallback;
    /**
     * Order matters: enabledState scans from the end, so a state added later takes precedence.
     */
    public final ArrayList<ProbeState> states = new ArrayList<>();
    /**
     * Registered with the platform from API 33 while some state is enabled, else null.
     */
    public OnBackInvokedCallback platformCallback;

    public OnBackPressedDispatcher(ComponentActivity activity, Runnable fallback) {
        this.activity = activity;
        this.fallback = fallback;
    }

    /**
     * Invoking the new listener right away means adding an already enabled state registers the
     * platform callback at once on API 33 and up.
     */
    public final void addCallback(ProbeState state) {
        states.add(state);
        state.listener = new PlatformCallbackUpdater(this);
        state.listener.invoke();
    }

    /**
     * The newest enabled state, or null when none is.
     */
    public final ProbeState enabledState() {
        // Example: with states [A enabled, B disabled], the loop checks B first, skips it and
        // returns A.
        for (int i = states.size() - 1; i >= 0; i--) {
            if (states.get(i).enabled) {
                return states.get(i);
            }
        }
        return null;
    }

    public final void onBackPressed() {
        ProbeState state = enabledState();
        if (state == null) {
            fallback.run();
            return;
        }
        // The result arrives later as a string; MainActivityTest shows that "false" finishes the
        // activity and "true" leaves it open.
        state.activity.bridge.webView.evaluateJavascript(PROBE, new ReceiveValueCallback(state, state.activity));
    }
}
