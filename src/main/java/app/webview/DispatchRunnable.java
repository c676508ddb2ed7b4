/*
 * run casts target to the type its kind needs, so each instance must pair a kind with a matching
 * target. VibrationBridge.gestureGuard posts kind 0 through webView.post to reach the UI thread.
 */
package app.webview;

import androidx.activity.ComponentActivity;
import androidx.activity.ReportFullyDrawnExecutor;

/**
 * One Runnable type for three posted actions, chosen by kind. 0 reapplies gesture insets, 1 runs a
 * stored runnable, and any other value calls ComponentActivity.superOnBackPressed.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                VibrationBridge bridge = (VibrationBridge) target;
                bridge.applyGestureInsets();
                return;
            }
            case 1: {
                ReportFullyDrawnExecutor executor = (ReportFullyDrawnExecutor) target;
                // The stored runnable runs at most once: the field is cleared after it returns, so
                // a later run finds null; if it throws, the field stays set.
                Runnable runnable = executor.runnable;
                if (runnable != null) {
                    runnable.run();
                    executor.runnable = null;
                    return;
                }
                return;
            }
            default: {
                ComponentActivity activity = (ComponentActivity) target;
                try {
                    ComponentActivity.superOnBackPressed(activity);
                    return;
                } catch (IllegalStateException e) {
                    if (!runtime.Checks.areEqual(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException nullPointer) {
                    if (!runtime.Checks.areEqual(nullPointer.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw nullPointer;
                    }
                    return;
                }
            }
        }
    }
}
