package app.webview;

import android.webkit.WebView;

/**
 * Posted to the WebView so that haptic feedback runs on the UI thread, not the JavaScript bridge
 * thread.
 */
public final class HapticRunnable implements Runnable {
    public final VibrationBridge bridge;
    public final int durationMs;

    public HapticRunnable(VibrationBridge bridge, int durationMs) {
        this.bridge = bridge;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        WebView webView = bridge.webView;
        // 0 is HapticFeedbackConstants.LONG_PRESS and 1 is VIRTUAL_KEY. Pulses of 25 ms or more
        // get long-press feedback.
        int i = durationMs >= 25 ? 0 : 1;
        webView.performHapticFeedback(i);
    }
}
