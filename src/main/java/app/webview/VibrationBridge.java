/*
 * Page scripts reach vibration and gesture-guard controls through the @JavascriptInterface
 * methods. pattern parses comma-separated millisecond values and plays a tick or a waveform;
 * without a usable vibrator it sends the first value to vibrate. vibrate maps a length to a
 * predefined effect, or to view haptics through HapticRunnable. gestureGuard stores a flag that
 * applyGestureInsets reads on the UI thread to set or clear exclusion bands.
 */
package app.webview;

import ai.limitcycle.eternallegacy.MainActivity;

import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.util.AppTrace;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class VibrationBridge {
    public final Vibrator vibrator;
    public final WebView webView;
    /**
     * Volatile because gestureGuard writes it on the JavaScript bridge thread and
     * applyGestureInsets reads it on the UI thread.
     */
    public volatile boolean gestureGuardEnabled;

    public VibrationBridge(MainActivity activity, WebView webView) {
        runtime.Checks.checkParameterNotNull(webView, "web");
        this.webView = webView;
        Vibrator vibrator;
        // From API 31 the default vibrator comes from VibratorManager. A missing service leaves
        // vibrator null, and both pattern and vibrate treat null as no vibrator.
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager manager = (VibratorManager) activity.getSystemService("vibrator_manager");
            vibrator = manager != null ? manager.getDefaultVibrator() : null;
        } else {
            vibrator = (Vibrator) activity.getSystemService("vibrator");
        }
        this.vibrator = vibrator;
    }

    public final void applyGestureInsets() {
        // With the guard off, an empty list clears any bands set earlier.
        if (!gestureGuardEnabled) {
            if (Build.VERSION.SDK_INT >= 29) {
                compat.GestureExclusion.setExclusionRects(webView, collections.EmptyItemList.INSTANCE);
            }
            return;
        }
        // Bands are 48 by 200 dp at the bottom-left and bottom-right corners; at density 2 on a
        // 1080 by 2000 view they are Rect(0, 1600, 96, 2000) and Rect(984, 1600, 1080, 2000).
        float density = webView.getResources().getDisplayMetrics().density;
        int bandWidth = (int) (48 * density);
        int bandHeight = (int) (200 * density);
        int height = webView.getHeight();
        int width = webView.getWidth();
        List bands = AppTrace.asListOf(new Rect(0, height - bandHeight, bandWidth, height), new Rect(width - bandWidth, height - bandHeight, width, height));
        if (Build.VERSION.SDK_INT >= 29) {
            compat.GestureExclusion.setExclusionRects(webView, bands);
        }
    }

    @JavascriptInterface
    public final void gestureGuard(boolean enabled) {
        gestureGuardEnabled = enabled;
        webView.post(new DispatchRunnable(0, this));
    }

    @JavascriptInterface
    public final void pattern(String csv) {
        runtime.Checks.checkParameterNotNull(csv, "csv");
        List<String> parts;
        String separator = ",";

        // Splits on each comma and keeps empty pieces, so "10,,20," gives "10", "", "20" and "";
        // empty pieces parse to null and are dropped.
        int index = StringUtils.indexOfFrom(csv, separator, 0);
        if (index != -1) {
            ArrayList<String> pieces = new ArrayList<>(10);
            int startIndex = 0;
            do {
                pieces.add(csv.subSequence(startIndex, index).toString());
                startIndex = separator.length() + index;
                index = StringUtils.indexOfFrom(csv, separator, startIndex);
            } while (index != -1);
            pieces.add(csv.subSequence(startIndex, csv.length()).toString());
            parts = pieces;
        } else {
            parts = Collections.singletonList(csv);
        }

        ArrayList<Long> durations = new ArrayList<>();
        for (String raw : parts) {

            runtime.Checks.checkParameterNotNull(raw, "<this>");
            int length = raw.length() - 1;
            int i = 0;
            int end = length;
            boolean foundStart = false;
            // Trims whitespace and Unicode space characters from both ends, front first, then
            // back, so " 40 " becomes "40" and an all-space piece becomes empty.
            while (i <= end) {
                char charAt = raw.charAt(!foundStart ? i : end);
                boolean isSpace = Character.isWhitespace(charAt) ||
                                Character.isSpaceChar(charAt);
                if (foundStart) {
                    if (!isSpace) {
                        break;
                    } else {
                        end--;
                    }
                } else if (isSpace) {
                    i++;
                } else {
                    foundStart = true;
                }
            }

            String trimmed = raw.substring(i, end + 1);
            runtime.Checks.checkParameterNotNull(trimmed, "<this>");
            // Parse as a signed decimal long; null on bad input or overflow
            Long current = null;
            int j = trimmed.length();
            long previous = 0L;
            // Digits build a negative total so that Long.MIN_VALUE fits: limit is -Long.MAX_VALUE,
            // or Long.MIN_VALUE after a minus sign. For "-12", previous goes 0, -1, -12 and is
            // kept as is; for "12" the total is negated to 12.
            if (j != 0) {
                int position = 0;
                boolean negative = false;
                boolean valid = true;
                long limit = -9223372036854775807L;
                char first = trimmed.charAt(0);
                if (first < '0') {
                    if (j == 1) {
                        valid = false;
                    } else if (first == '+') {
                        position = 1;
                    } else if (first == '-') {
                        limit = Long.MIN_VALUE;
                        position = 1;
                        negative = true;
                    } else {
                        valid = false;
                    }
                }
                long limitForMaxRadix = -256204778801521550L;
                long limitBeforeMul = limitForMaxRadix;
                while (valid) {
                    if (position >= j) {
                        current = negative ? previous : -previous;
                        break;
                    }
                    int digit = Character.digit(trimmed.charAt(position), 10);
                    if (digit < 0) {
                        break;
                    }
                    // The first time previous drops below limitBeforeMul, that bound is narrowed
                    // to limit / 10 and checked again, so a value beyond the range ends parsing
                    // instead of wrapping.
                    if (previous < limitBeforeMul) {
                        if (limitBeforeMul != limitForMaxRadix) {
                            break;
                        }
                        limitBeforeMul = limit / 10;
                        if (previous < limitBeforeMul) {
                            break;
                        }
                    }
                    previous *= 10;
                    if (previous < limit + digit) {
                        break;
                    }
                    previous -= digit;
                    position++;
                }
            }
            if (current != null) {
                durations.add(current);
            }
        }
        if (durations.isEmpty()) {
            return;
        }

        Vibrator vibrator = this.vibrator;
        // Without a usable vibrator, or below API 29, only the first value is used, passed as an
        // int to vibrate; a first value of zero or less plays nothing.
        if (vibrator == null || !vibrator.hasVibrator() || Build.VERSION.SDK_INT < 29) {
            vibrate(durations.get(0).intValue());
            return;
        }

        // Three values with short first and last entries, such as "10,50,10", play as one tick.
        if (durations.size() == 3 && durations.get(0) < 25 && durations.get(2) < 25) {
            vibrator.vibrate(HapticEffects.createTickEffect());
            return;
        }

        // createWaveform starts with an off segment, so the leading zero makes the values
        // alternate on and off from the first one: "30,50,30" becomes [0, 30, 50, 30], that is,
        // buzz 30 ms, pause 50 ms, buzz 30 ms.
        long[] initial = new long[]{0L};
        long[] copy = new long[durations.size()];
        int index2 = 0;
        for (Long value : durations) {
            copy[index2] = value;
            index2++;
        }
        long[] pattern = Arrays.copyOf(initial, 1 + copy.length);
        System.arraycopy(copy, 0, pattern, 1, copy.length);

        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
    }

    @JavascriptInterface
    public final void vibrate(int durationMs) {
        if (durationMs <= 0) {
            return;
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator == null || !vibrator.hasVibrator() || Build.VERSION.SDK_INT < 29) {
            // Posted because performHapticFeedback is view work and this method may run on the
            // JavaScript bridge thread.
            webView.post(new HapticRunnable(this, durationMs));
            return;
        }

        // Under 14 ms gives a double click, 14 to 23 a click, 24 to 44 a heavy click, and 45 or
        // more a one-shot of that length; 30 gives a heavy click.
        vibrator.vibrate(durationMs < 14 ? HapticEffects.createDoubleClickEffect() :
                        durationMs < 24 ? HapticEffects.createClickEffect() :
                        durationMs < 45 ? HapticEffects.createHeavyClickEffect() :
                                VibrationEffect.createOneShot(durationMs, -1));
    }
}
