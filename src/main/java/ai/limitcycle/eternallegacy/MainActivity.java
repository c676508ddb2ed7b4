package ai.limitcycle.eternallegacy;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.l_2;
import androidx.lifecycle.w_2;

import app.webview.AssetLoaderClient;
import app.webview.LayoutChangeListener;
import app.webview.ProbeState;
import app.webview.VibrationBridge;

import java.util.ArrayList;

/**
 * Shows the page from the app's assets, with the haptics bridge under the name "Android".
 */
public class MainActivity extends l_2 {
    public static final String PAGE_URL = "https://appassets.androidplatform.net/assets/index.html";

    public VibrationBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new VibrationBridge(this, webView);
        ArrayList<assets.AssetPathRule> rules = new ArrayList<>();
        rules.add(new assets.AssetPathRule("appassets.androidplatform.net", "/assets/", new w_2(new w_2(this))));
        webView.setWebViewClient(new AssetLoaderClient(new w_2(rules)));
        webView.addJavascriptInterface(bridge, "Android");
        webView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        dispatcherHolder.get().addCallback(new ProbeState(this));
        setContentView(webView);
        fullyDrawnExecutor.execute(this::reportFullyDrawn);
        webView.loadUrl(PAGE_URL);
    }
}
