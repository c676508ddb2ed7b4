package androidx.activity;

import android.app.Activity;
import android.os.Trace;
import android.view.KeyEvent;

import app.util.AppTrace;
import app.webview.DispatchRunnable;

import java.util.function.Supplier;

/**
 * The activity base: back presses go through its one t_2, key events pass the unhandled-key
 * check first, and reportFullyDrawn is traced.
 */
public class l_2 extends Activity {
    private final t_2 dispatcher = new t_2(this, new DispatchRunnable(2, this));
    public final Supplier<t_2> dispatcherHolder = () -> dispatcher;
    public final h_2 fullyDrawnExecutor = new h_2(this);

    /**
     * Runs the platform's own back, never an override of onBackPressed.
     */
    public static void a(l_2 activity) {
        activity.platformBackPressed();
    }

    private void platformBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        dispatcherHolder.get().c();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (AppTrace.handleUnhandledKey(getWindow().getDecorView(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void reportFullyDrawn() {
        try {
            if (AppTrace.isTraceTagEnabled()) {
                AppTrace.beginSection("reportFullyDrawn() for " + getComponentName());
            }
            super.reportFullyDrawn();
        } finally {
            Trace.endSection();
        }
    }
}
