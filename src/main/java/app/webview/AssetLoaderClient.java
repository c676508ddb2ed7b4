/*
 * Answers WebView requests from the activity's bundled assets when a URL matches one of the rules
 * in pathHandlers. The rules are tried in list order on every request. The first matching rule
 * decides the response, and returning null lets the WebView load the URL normally.
 */
package app.webview;

import ai.limitcycle.eternallegacy.MainActivity;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ValueHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public final class AssetLoaderClient extends WebViewClient {
    public final ValueHolder pathHandlers;

    public AssetLoaderClient(ValueHolder pathHandlers) {
        this.pathHandlers = pathHandlers;
    }
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        runtime.Checks.checkParameterNotNull(view, "view");
        runtime.Checks.checkParameterNotNull(request, "request");
        Uri url = request.getUrl();
        for (assets.AssetPathRule handler : (ArrayList<assets.AssetPathRule>) pathHandlers.value) {

            ValueHolder match = null;
            // The first clause rules out http, so only https URLs with the rule's authority and
            // path prefix match.
            if (!url.getScheme().equals("http") &&
                    (url.getScheme().equals("http") || url.getScheme().equals("https")) &&
                    url.getAuthority().equals(handler.authority) &&
                    url.getPath().startsWith(handler.path)) {
                match = handler.assetHandler;
            }

            if (match == null) {
                continue;
            }
            // The rule's path prefix is stripped, then one leading slash unless the path is just
            // "/".
            String path = url.getPath().replaceFirst(handler.path, "");
            try {
                ValueHolder assetHolder = (ValueHolder) match.value;
                // replaceFirst treats handler.path as a regular expression; with rule path
                // "/assets", URL path "/assets/app.js" opens asset "app.js".
                InputStream open = ((MainActivity) assetHolder.value).getAssets().open(
                        (path.length() > 1 && path.charAt(0) == '/' ?
                                path.substring(1) : path), AssetManager.ACCESS_STREAMING);
                // Compressed .svgz files are wrapped in a GZIPInputStream so the WebView receives
                // plain SVG bytes.
                if (path.endsWith(".svgz")) {
                    open = new GZIPInputStream(open);
                }
                return new WebResourceResponse(ValueHolder.guessMimeType(path), null, open);

            } catch (IOException e) {
                Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
                // A missing asset still returns a response, with no data, so the request is not
                // passed on for normal loading.
                return new WebResourceResponse(null, null, null);
            }
        }
        return null;
    }
}
