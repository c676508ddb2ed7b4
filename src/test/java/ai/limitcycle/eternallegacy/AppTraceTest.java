/*
 * Robolectric tests for AppTrace and StringUtils: unhandled-key tracking on the decor view below
 * API 28, boxing of primitive classes, the list and string helpers, trimming of trace titles and
 * the reflective trace-tag check below API 29. Tests fake an older platform by writing
 * Build.VERSION.SDK_INT, and the @After method puts the real value back so the change does not
 * leak into later tests.
 */
package ai.limitcycle.eternallegacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Trace;
import android.view.KeyEvent;
import android.view.View;

import app.util.AppTrace;
import app.util.StringUtils;

import compat.UnhandledKeyTracker;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;
import org.robolectric.util.ReflectionHelpers;

import runtime.ClassHandle;

@RunWith(RobolectricTestRunner.class)
public class AppTraceTest {
    /**
     * Read when the test instance is created, before any test changes it, so restoreSdk has the
     * real level.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void keyEventPassesTheUnhandledKeyTrackerBelowApi28() {
        MainActivity activity = MainActivityTest.launch();
        View decor = activity.getWindow().getDecorView();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.dispatchKeyEvent(down);
        // At the default SDK level no tracker is attached to the decor view.
        assertNull(decor.getTag(R.id.tag_unhandled_key_event_manager));

        // With API 27 faked, the next dispatch attaches a tracker and records the event.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        activity.dispatchKeyEvent(down);
        UnhandledKeyTracker tracker = (UnhandledKeyTracker) decor.getTag(R.id.tag_unhandled_key_event_manager);
        assertSame(down, tracker.lastKeyEvent.get());

        // A captured key is handled, even for a detached view, once per event; its up uncaptures it.
        tracker.capturedKeys.put(KeyEvent.KEYCODE_A, new WeakReference<>(new View(activity)));
        KeyEvent again = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(activity.dispatchKeyEvent(again));
        assertFalse(AppTrace.handleUnhandledKey(decor, again));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertEquals(0, tracker.capturedKeys.size());
        // With the capture gone, a fresh down for the same key falls through to the platform,
        // which does not consume it.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void publicHelpers() {
        // Primitive classes map to their wrappers, void to Void, and other classes to themselves.
        assertSame(Integer.class, AppTrace.toBoxedClass(new ClassHandle(int.class)));
        assertSame(Void.class, AppTrace.toBoxedClass(new ClassHandle(void.class)));
        assertSame(String.class, AppTrace.toBoxedClass(new ClassHandle(String.class)));
        assertEquals(Arrays.asList("a", "b"), AppTrace.asListOf("a", "b"));
        // Calls with no arguments return the same instance each time.
        assertSame(AppTrace.asListOf(), AppTrace.asListOf());
        // The search starts at index 2, so the comma at 1 is skipped and the one at 3 is found.
        assertEquals(3, StringUtils.indexOfFrom("a,b,c", ",", 2));
        assertEquals("c", StringUtils.substringAfterLastDot("a.b.c"));
        // A trailing dot gives an empty string; with no dot the whole input comes back.
        assertEquals("", StringUtils.substringAfterLastDot("a."));
        assertEquals("abc", StringUtils.substringAfterLastDot("abc"));
    }

    @Test
    public void beginSectionCutsTitlesTo127() {
        // 200 characters is over the 127-character limit on trace section names, so AppTrace keeps
        // only the first 127.
        String title = "t".repeat(200);
        AppTrace.beginSection(title);
        assertEquals(title.substring(0, 127), ShadowTrace.getCurrentSections().peekLast());
        // Closes the section so it does not stay open into later tests.
        Trace.endSection();
    }

    @Test
    public void traceTagBelowApi29IsReadByReflection() {
        // API 28 sends the check down the reflective path instead of TraceApi29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // Robolectric answers isTagEnabled false however ShadowTrace is set, unlike Trace.isEnabled.
        ShadowTrace.setEnabled(true);
        assertFalse(AppTrace.isTraceTagEnabled());
        // The tag value and the reflected method are stored in public fields, so the test can read
        // them back after the call.
        assertEquals(Trace.TRACE_TAG_APP, AppTrace.traceTagValue);
        assertEquals("isTagEnabled", AppTrace.isTagEnabledMethod.getName());
    }
}
