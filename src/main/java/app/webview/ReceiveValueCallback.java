/*
 * Any script result other than the string "true" sends a back press to the activity's dispatcher;
 * a "true" result does nothing. Around that back press, enabled is set to false and then restored.
 * The listener is invoked after each change, so anything that reads enabled sees it off during the
 * back press.
 */
package app.webview;

import ai.limitcycle.eternallegacy.MainActivity;

import android.webkit.ValueCallback;

public final class ReceiveValueCallback implements ValueCallback {
    public final ProbeState state;
    public final MainActivity activity;

    public ReceiveValueCallback(ProbeState state, MainActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object result) {
        if (!runtime.Checks.areEqual((String) result, "true")) {
            state.enabled = false;
            functions.Callback listener = state.listener;
            if (listener != null) {
                listener.invoke();
            }
            activity.dispatcherHolder.get().onBackPressed();
            state.enabled = true;
            functions.Callback refreshedListener = state.listener;
            if (refreshedListener != null) {
                refreshedListener.invoke();
            }
        }
    }
}
