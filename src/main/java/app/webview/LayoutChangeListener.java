/*
 * Recomputes the bridge's gesture exclusion bands after each layout change of the view it is
 * registered on, since the bands depend on the WebView's width and height at call time.
 */
package app.webview;

import ai.limitcycle.eternallegacy.MainActivity;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;

    public LayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.bridge.applyGestureInsets();
    }
}
