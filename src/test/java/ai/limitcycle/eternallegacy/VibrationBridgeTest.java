/*
 * Tests VibrationBridge as the page reaches it, through the "Android" interface of a launched
 * activity: single vibrations by duration, waveform patterns and how they are parsed, haptic
 * feedback when the device has no vibrator, and gesture exclusion at the bottom corners. Helpers
 * read the last predefined effect from Robolectric's static segment list, lay the WebView out at a
 * given size, and read the last haptic feedback after idling the main looper.
 */
package ai.limitcycle.eternallegacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.vibrator.PrebakedSegment;
import android.view.View.MeasureSpec;
import android.view.HapticFeedbackConstants;
import android.webkit.WebView;

import app.webview.VibrationBridge;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VibrationBridgeTest {
    private WebView web;
    private VibrationBridge bridge;
    private ShadowVibrator vibrator;

    @Before
    public void launch() {
        web = MainActivityTest.launch().bridge.webView;
        // Taking the bridge from the shadow makes sure the instance under test is the one
        // registered as "Android".
        bridge = (VibrationBridge) shadowOf(web).getJavascriptInterface("Android");
        vibrator = shadowOf(bridge.vibrator);
    }

    /** The predefined effect last played; from API 33 Robolectric keeps it only as a segment. */
    private static int effectId() {
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        return ((PrebakedSegment) segments.get(0)).getEffectId();
    }

    /** The shadowed WebView keeps no frame of its own, so its size is set before it is laid out. */
    private void layOut(int width, int height) {
        web.setRight(width);
        web.setBottom(height);
        web.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        web.layout(0, 0, width, height);
    }

    private int feedbackAfterIdle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Feedback is posted, so it only runs once the looper idles; -1 here means none was
        // performed.
        return shadowOf(web).lastHapticFeedbackPerformed();
    }

    @Test
    public void vibratePlaysAnEffectByDuration() {
        // Pairs on each side of a step: 13 gives a double click, 14 and 23 a click, 24 and 44 a
        // heavy click, so the steps fall between 13 and 14 and between 23 and 24.
        int[][] effects = {{13, VibrationEffect.EFFECT_DOUBLE_CLICK}, {14, VibrationEffect.EFFECT_CLICK},
                {23, VibrationEffect.EFFECT_CLICK}, {24, VibrationEffect.EFFECT_HEAVY_CLICK},
                {44, VibrationEffect.EFFECT_HEAVY_CLICK}};
        for (int[] effect : effects) {
            bridge.vibrate(effect[0]);
            assertEquals("ms " + effect[0], effect[1], effectId());
        }
        // From 45 ms a plain one-shot of that length plays, recorded as the pattern [45].
        bridge.vibrate(45);
        assertArrayEquals(new long[] {45}, vibrator.getPattern());
        // Zero and negative durations do nothing: the pattern stays [45] and no haptic feedback is
        // performed instead.
        bridge.vibrate(0);
        bridge.vibrate(-5);
        assertArrayEquals(new long[] {45}, vibrator.getPattern());
        assertEquals(-1, feedbackAfterIdle());
    }

    @Test
    public void patternPlaysAWaveform() {
        bridge.pattern("30,50,30");
        // The leading 0 is the start delay, so the page's values alternate on, off, on; a repeat
        // of -1 means the waveform plays once.
        assertArrayEquals(new long[] {0, 30, 50, 30}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void patternParseRules() {
        bridge.pattern("10,50,24");
        // Example: "10,50,24" plays EFFECT_TICK rather than a waveform.
        assertEquals(VibrationEffect.EFFECT_TICK, effectId());

        // Trace: spaces are trimmed; the empty item, "x", "-" and "4x" are dropped; "+60" reads as
        // 60; the value too large for a long is dropped, leaving 40, 60, 7.
        bridge.pattern(" 40 ,, x,+60, -,9223372036854775808,4x,7 ");
        assertArrayEquals(new long[] {0, 40, 60, 7}, vibrator.getPattern());

        bridge.pattern("a, ,99999999999999999999");
        // When no item survives, nothing plays and the earlier pattern is still the last one
        // recorded.
        assertArrayEquals(new long[] {0, 40, 60, 7}, vibrator.getPattern());
    }

    @Test
    public void withoutAVibratorHapticFeedbackStandsIn() {
        vibrator.setHasVibrator(false);
        // With no vibrator, durations map to haptic constants: 25 ms gives LONG_PRESS, 24 ms
        // VIRTUAL_KEY, and a pattern LONG_PRESS.
        bridge.vibrate(25);
        assertEquals(HapticFeedbackConstants.LONG_PRESS, feedbackAfterIdle());
        bridge.vibrate(24);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, feedbackAfterIdle());
        bridge.pattern("30,50,30");
        assertEquals(HapticFeedbackConstants.LONG_PRESS, feedbackAfterIdle());
        // The vibrator itself is never used in this case, so no pattern was recorded.
        assertNull(vibrator.getPattern());
    }

    @Test
    public void gestureGuardExcludesTheBottomCorners() {
        // The rects depend on screen density, so the test works out the expected values the same
        // way.
        layOut(1000, 2000);
        bridge.gestureGuard(true);
        shadowOf(Looper.getMainLooper()).idle();
        float density = web.getResources().getDisplayMetrics().density;
        // Example at density 1: band is 48 px and top is 1800, so the corners are (0, 1800, 48,
        // 2000) and (952, 1800, 1000, 2000).
        int band = (int) (48 * density);
        int top = 2000 - (int) (200 * density);
        assertEquals(Arrays.asList(new Rect(0, top, band, 2000), new Rect(1000 - band, top, 1000, 2000)),
                web.getSystemGestureExclusionRects());

        // Laying out again at 800 by 1500 moves the rects without another gestureGuard call, so
        // they follow the view's size.
        layOut(800, 1500);
        top = 1500 - (int) (200 * density);
        assertEquals(Arrays.asList(new Rect(0, top, band, 1500), new Rect(800 - band, top, 800, 1500)),
                web.getSystemGestureExclusionRects());

        bridge.gestureGuard(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the guard off leaves an empty exclusion list.
        assertEquals(Collections.emptyList(), web.getSystemGestureExclusionRects());
    }
}
