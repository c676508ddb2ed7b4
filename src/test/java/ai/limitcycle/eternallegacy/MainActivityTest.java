/*
 * Robolectric tests of MainActivity's wiring: the page URL, bridge name, client and content view;
 * back presses that ask the page before finishing; and the fully drawn report on the first frame.
 * launch() is also used by the other test classes to get a started activity.
 */
package ai.limitcycle.eternallegacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.activity.OnBackPressedDispatcher;

import app.webview.AssetLoaderClient;
import app.webview.ReceiveValueCallback;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity launch() {
        // setup() moves the activity through create, start and resume, so onCreate has run and the
        // WebView is attached.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsThePageWithBridgeAndClient() {
        MainActivity activity = launch();
        ShadowWebView web = shadowOf(activity.bridge.webView);
        assertEquals("https://appassets.androidplatform.net/assets/index.html", web.getLastLoadedUrl());
        assertSame(activity.bridge, web.getJavascriptInterface("Android"));
        assertTrue(web.getWebViewClient() instanceof AssetLoaderClient);
        assertTrue(activity.bridge.webView.getSettings().getJavaScriptEnabled());
        // The WebView must be the content view itself, the first child of android.R.id.content.
        assertSame(activity.bridge.webView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void backAsksThePageThenFinishes() {
        MainActivity activity = launch();
        ShadowWebView web = shadowOf(activity.bridge.webView);
        activity.onBackPressed();
        // The probe runs instead of the fallback because onCreate registered an enabled
        // ProbeState.
        assertEquals(OnBackPressedDispatcher.PROBE, web.getLastEvaluatedJavascript());
        // Answering "true" means the page dealt with back, so the activity stays open.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ValueCallback<String> callback = web.getLastEvaluatedJavascriptCallback();
        // Answering "false" finishes the activity.
        callback.onReceiveValue("false");
        assertTrue(activity.isFinishing());
        // Finishing leaves the ProbeState enabled, so platformCallback is still set.
        assertTrue(((ReceiveValueCallback) callback).state.enabled);
        assertNotNull(activity.dispatcherHolder.get().platformCallback);
    }

    @Test
    public void firstFrameReportsFullyDrawnInATraceSection() {
        MainActivity activity = launch();
        // Idling the main looper for 100 ms lets the animation frame posted by
        // ReportFullyDrawnExecutor run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The finished section's title carries the component name, as ComponentActivity builds it.
        assertTrue(new ArrayList<>(ShadowTrace.getPreviousSections())
                .contains("reportFullyDrawn() for " + activity.getComponentName()));
        // After it has run, the executor's pending runnable is cleared.
        assertNull(activity.fullyDrawnExecutor.runnable);
    }
}
