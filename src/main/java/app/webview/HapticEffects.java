/*
 * Thin factories over VibrationEffect.createPredefined; VibrationBridge.vibrate and pattern pick
 * among them by pulse length and check for API 29 before calling any of them.
 */
package app.webview;

import android.os.VibrationEffect;

/**
 * The ids are VibrationEffect's EFFECT_CLICK (0), EFFECT_DOUBLE_CLICK (1), EFFECT_TICK (2) and
 * EFFECT_HEAVY_CLICK (5). createPredefined needs API 29.
 */
public abstract class HapticEffects {

    public static VibrationEffect createDoubleClickEffect() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK);
    }

    public static VibrationEffect createClickEffect() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }

    public static VibrationEffect createHeavyClickEffect() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK);
    }

    public static VibrationEffect createTickEffect() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
    }
}
