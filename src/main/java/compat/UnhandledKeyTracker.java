/*
 * State for unhandled-key tracking below API 28: views held by weak keys, captured views by key
 * code and the last key event seen.
 */
package compat;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Kept on a view under R.id.tag_unhandled_key_event_manager, below API 28.
 */
public final class UnhandledKeyTracker {
    public WeakHashMap<View, Boolean> viewMap;
    public SparseArray<WeakReference<View>> capturedKeys;
    public WeakReference<KeyEvent> lastKeyEvent;
}
