/*
 * Builds the app's only screen: a JavaScript-enabled WebView that takes its page from the app's
 * assets through AssetLoaderClient, exposes VibrationBridge to the page and sends back presses to
 * the page through a ProbeState registered on the inherited dispatcher. Fully drawn is reported on
 * the first animation frame, and the page URL is loaded last.
 */
package ai.limitcycle.eternallegacy;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ValueHolder;

import app.webview.AssetLoaderClient;
import app.webview.LayoutChangeListener;
import app.webview.ProbeState;
import app.webview.VibrationBridge;

import java.util.ArrayList;

/**
 * Shows the page from the app's assets, with the haptics bridge under the name "Android".
 */
public class MainActivity extends ComponentActivity {
    /**
     * The authority and /assets/ prefix here match the rule built in onCreate, so
     * AssetLoaderClient answers this URL from the assets.
     */
    public static final String PAGE_URL = "https://appassets.androidplatform.net/assets/index.html";

    /**
     * Public because OnBackPressedDispatcher reaches the WebView through bridge.webView when it
     * asks the page about back.
     */
    public VibrationBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new VibrationBridge(this, webView);
        ArrayList<assets.AssetPathRule> rules = new ArrayList<>();
        rules.add(new assets.AssetPathRule("appassets.androidplatform.net", "/assets/", new ValueHolder(new ValueHolder(this))));
        webView.setWebViewClient(new AssetLoaderClient(new ValueHolder(rules)));
        webView.addJavascriptInterface(bridge, "Android");
        webView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        dispatcherHolder.get().addCallback(new ProbeState(this));
        setContentView(webView);
        fullyDrawnExecutor.execute(this::reportFullyDrawn);
        // Loading comes after the client, the "Android" interface and the listeners are set, so
        // the first request already sees them.
        webView.loadUrl(PAGE_URL);
    }
}
