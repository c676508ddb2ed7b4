/*
 * Static Android helpers sit beside an abstract set of hooks that subclasses must implement.
 * beginSection and isTraceTagEnabled wrap android.os.Trace, and below API 29 the latter caches a
 * reflective lookup in the static fields traceTagValue and isTagEnabledMethod. handleUnhandledKey
 * keeps per-view key state in a view tag on releases before 28. asListOf builds the rectangle list
 * that VibrationBridge passes for gesture exclusion.
 */
package app.util;

import ai.limitcycle.eternallegacy.R;

import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AppTrace {
    public static long traceTagValue;
    public static Method viewMethod;
    public static Method isTagEnabledMethod;
    public static boolean traceEnabled;

    /**
     * The platform rejects trace section names longer than 127 characters, so a 200-character
     * title is traced as its first 127.
     */
    public static void beginSection(String title) {
        if (title.length() > 127) {
            title = title.substring(0, 127);
        }
        Trace.beginSection(title);
    }

    public abstract void onRelease();
    public abstract void onSwap(future.WaiterNode nodeA, future.WaiterNode nodeB);
    public abstract boolean onEventPair(future.FutureState owner, Object key, Object value);
    public abstract void onFlush();
    public abstract boolean onKeyShortcut(future.FutureState owner, future.CallbackNode callback);
    public abstract void onThreadBind(future.WaiterNode node, Thread thread);
    public abstract boolean onNodeChange(future.FutureState owner, future.WaiterNode oldNode, future.WaiterNode newNode);

    /**
     * Returns the wrapper class for a primitive, such as Integer for int or Void for void, so
     * boxed values can be matched against it; a non-primitive class like String comes back
     * unchanged.
     */
    public static final Class toBoxedClass(reflect.ClassType type) {
        Class cls = ((runtime.ClassHandle) type).javaClass();
        if (!cls.isPrimitive()) {
            return cls;
        }

        switch (cls.getName()) {
            case "boolean": return Boolean.class;
            case "byte":    return Byte.class;
            case "char":    return Character.class;
            case "double":  return Double.class;
            case "float":   return Float.class;
            case "int":     return Integer.class;
            case "long":    return Long.class;
            case "short":   return Short.class;
            case "void":    return Void.class;
            default:        return cls;
        }
    }
    /**
     * Acts only below API 28. It returns true once an entry for the event's key code is found in
     * capturedKeys, even when that entry's target view is gone or detached; otherwise, including
     * for a repeated event, it returns false.
     */
    public static boolean handleUnhandledKey(View view, KeyEvent keyEvent) {
        if (Build.VERSION.SDK_INT < 28) {
            compat.UnhandledKeyTracker tracker =
                    (compat.UnhandledKeyTracker) view.getTag(R.id.tag_unhandled_key_event_manager);
            Reference reference = null;
            // Created lazily and stored as a view tag, so later calls on the same view share one
            // tracker.
            if (tracker == null) {
                tracker = new compat.UnhandledKeyTracker();
                tracker.viewMap = null;
                tracker.capturedKeys = null;
                tracker.lastKeyEvent = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            Reference lastEvent = tracker.lastKeyEvent;
            // Each key event is handled only once
            if (lastEvent == null || lastEvent.get() != keyEvent) {
                tracker.lastKeyEvent = new WeakReference<>(keyEvent);
                if (tracker.capturedKeys == null) {
                    tracker.capturedKeys = new SparseArray<>();
                }
                SparseArray capturedKeys = tracker.capturedKeys;
                // For action 1 the entry is removed as it is read, so a later event with that key
                // code no longer finds it; other actions only look it up.
                if (keyEvent.getAction() == 1) {
                    int indexOfKey = capturedKeys.indexOfKey(keyEvent.getKeyCode());
                    if (indexOfKey >= 0) {
                        reference = (WeakReference) capturedKeys.valueAt(indexOfKey);
                        capturedKeys.removeAt(indexOfKey);
                    }
                }
                if (reference == null) {
                    reference = (WeakReference) capturedKeys.get(keyEvent.getKeyCode());
                }
                if (reference != null) {
                    View target = (View) reference.get();
                    if (target != null && target.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) target.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                // Any registered listener is rejected
                                listeners.get(last).getClass();
                                throw new ClassCastException();
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * traceTagValue is assigned before isTagEnabledMethod, so a cached method always has its tag,
     * and a lookup that fails part-way is simply retried on the next call.
     */
    public static boolean isTraceTagEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return tracing.TraceApi29.isEnabled();
        }

        try {
            if (isTagEnabledMethod == null) {
                traceTagValue = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            Object result = isTagEnabledMethod.invoke(null, traceTagValue);
            return ((Boolean) result).booleanValue();
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Non-empty calls return a fixed-size list backed by the varargs array; a call with no
     * arguments gives the shared EmptyItemList instance.
     */
    public static List asListOf(Object... items) {
        return items.length > 0 ? Arrays.asList(items) : collections.EmptyItemList.INSTANCE;
    }
}
