package app.webview;

import android.view.HapticFeedbackConstants;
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
        // Pulses of 25 ms or more get long-press feedback, shorter ones a virtual-key tap.
        int i = durationMs >= 25 ? HapticFeedbackConstants.LONG_PRESS : HapticFeedbackConstants.VIRTUAL_KEY;
        webView.performHapticFeedback(i);
    }
}
