/*
 * Keeps the API 29 call that excludes view regions from system gestures in its own class.
 */
package compat;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * View.setSystemGestureExclusionRects needs API 29.
 */
public abstract class GestureExclusion {

    public static void setExclusionRects(View view, List<Rect> rects) {
        view.setSystemGestureExclusionRects(rects);
    }
}
