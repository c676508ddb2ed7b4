/*
 * Activity base that owns one OnBackPressedDispatcher, shared through dispatcherHolder, and one
 * ReportFullyDrawnExecutor. Back presses are handed to the dispatcher, whose fallback is a
 * DispatchRunnable tied to this activity. Key events go through AppTrace.handleUnhandledKey before
 * the platform sees them, and reportFullyDrawn runs inside a trace section.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Trace;
import android.view.KeyEvent;

import app.util.AppTrace;
import app.webview.DispatchRunnable;

import java.util.function.Supplier;

/**
 * The activity base: back presses go through its one OnBackPressedDispatcher, key events pass
 * the unhandled-key check first, and reportFullyDrawn is traced.
 */
public class ComponentActivity extends Activity {
    /**
     * Created in a field initializer, so the dispatcher already exists when a subclass's onCreate
     * calls dispatcherHolder.get().
     */
    private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(this, new DispatchRunnable(2, this));
    public final Supplier<OnBackPressedDispatcher> dispatcherHolder = () -> dispatcher;
    public final ReportFullyDrawnExecutor fullyDrawnExecutor = new ReportFullyDrawnExecutor(this);

    /**
     * Runs the platform's own back, never an override of onBackPressed.
     */
    public static void superOnBackPressed(ComponentActivity activity) {
        activity.platformBackPressed();
    }

    /**
     * Calls super.onBackPressed and so bypasses this class's override; calling onBackPressed here
     * would go back into the dispatcher.
     */
    private void platformBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        dispatcherHolder.get().onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true answer from the unhandled-key check consumes the event before the window
        // dispatches it.
        if (AppTrace.handleUnhandledKey(getWindow().getDecorView(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void reportFullyDrawn() {
        try {
            // The section is opened only while tracing is on; the finally block ends a section
            // either way.
            if (AppTrace.isTraceTagEnabled()) {
                AppTrace.beginSection("reportFullyDrawn() for " + getComponentName());
            }
            super.reportFullyDrawn();
        } finally {
            Trace.endSection();
        }
    }
}
