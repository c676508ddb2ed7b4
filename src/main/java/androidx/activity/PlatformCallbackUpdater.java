/*
 * Runs as a ProbeState's listener and brings the dispatcher's platformCallback field into line
 * with whether any state is enabled.
 */
package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedDispatcher;

/**
 * Keeps the dispatcher's platform registration in step with its states: from API 33, its
 * callback is registered while some state is enabled and unregistered while none is.
 */
public final class PlatformCallbackUpdater implements functions.Callback {
    public final OnBackPressedDispatcher dispatcher;

    public PlatformCallbackUpdater(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void invoke() {
        // OnBackInvokedDispatcher only exists from API 33; below it, back arrives through
        // onBackPressed alone.
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        boolean enabled = dispatcher.enabledState() != null;
        OnBackInvokedDispatcher platform = dispatcher.activity.getOnBackInvokedDispatcher();
        // The null checks make repeated calls harmless: the same state never registers twice, and
        // an absent callback is never unregistered.
        if (enabled && dispatcher.platformCallback == null) {
            // The method reference is stored so that the same instance can be unregistered later.
            dispatcher.platformCallback = dispatcher::onBackPressed;
            platform.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, dispatcher.platformCallback);
        } else if (!enabled && dispatcher.platformCallback != null) {
            platform.unregisterOnBackInvokedCallback(dispatcher.platformCallback);
            dispatcher.platformCallback = null;
        }
    }
}
