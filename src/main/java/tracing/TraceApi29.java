/*
 * Keeps the API 29 Trace.isEnabled call in a class of its own.
 */
package tracing;

import android.os.Trace;

/**
 * Trace.isEnabled needs API 29.
 */
public abstract class TraceApi29 {

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
