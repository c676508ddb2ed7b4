/*
 * Defers a runnable to the decor view's next animation frame by storing it and posting a
 * DispatchRunnable that refers back to this executor.
 */
package androidx.activity;

import app.webview.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * Runs the given runnable on the decor view's next animation frame, for reporting fully drawn.
 */
public final class ReportFullyDrawnExecutor implements Executor {
    public final ComponentActivity activity;
    /**
     * The pending runnable; MainActivityTest expects it to be null once the frame has run.
     */
    public Runnable runnable;

    public ReportFullyDrawnExecutor(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Runnable runnable) {
        this.runnable = runnable;
        activity.getWindow().getDecorView().postOnAnimation(new DispatchRunnable(1, this));
    }
}
