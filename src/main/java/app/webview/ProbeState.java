/*
 * Shared with ReceiveValueCallback: enabled starts true and is cleared while that callback
 * forwards a back press, and listener, if set, is invoked after each change.
 */
package app.webview;

import ai.limitcycle.eternallegacy.MainActivity;

import androidx.activity.PlatformCallbackUpdater;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProbeState {
    public boolean enabled = true;
    public PlatformCallbackUpdater listener;
    public final MainActivity activity;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ProbeState(MainActivity activity) {
        this.activity = activity;
    }
}
