package androidx.activity;

import app.webview.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * Runs the given runnable on the decor view's next animation frame, for reporting fully drawn.
 */
public final class h_2 implements Executor {
    public final l_2 activity;
    public Runnable b;

    public h_2(l_2 activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Runnable runnable) {
        b = runnable;
        activity.getWindow().getDecorView().postOnAnimation(new DispatchRunnable(1, this));
    }
}
