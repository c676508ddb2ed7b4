/*
 * Checks which requests the WebView client set by MainActivity answers, and with what. A helper
 * builds a request for a URL and asks the client directly. Served assets come back with their MIME
 * type and bytes, a missing asset gives a response with neither, an .svgz asset is served as SVG
 * text, and requests with another scheme, host or path prefix get null, which leaves them to the
 * WebView.
 */
package ai.limitcycle.eternallegacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderClientTest {
    private static final String ASSETS = "https://appassets.androidplatform.net/assets/";

    /** What the client set on the launched activity's WebView answers for the URL. */
    static WebResourceResponse serve(WebView web, String url) {
        // A proxy implements WebResourceRequest without a concrete class; whatever method is
        // called, it returns the parsed Uri.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class[] {WebResourceRequest.class},
                (proxy, method, args) -> Uri.parse(url));
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
    }

    private static WebResourceResponse serve(String url) {
        return serve(MainActivityTest.launch().bridge.webView, url);
    }

    @Test
    public void servesThePage() throws IOException {
        WebResourceResponse page = serve(ASSETS + "index.html");
        assertEquals("text/html", page.getMimeType());
        // The bytes must equal the file under src/main/assets, read by a path relative to the
        // directory the tests run from.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/index.html")), page.getData().readAllBytes());
    }

    @Test
    public void missingSvgzAndForeignRequests() throws IOException {
        WebResourceResponse missing = serve(ASSETS + "missing.css");
        // A missing asset still gets a non-null response, only with null MIME type and data.
        assertNull(missing.getMimeType());
        assertNull(missing.getData());

        WebResourceResponse svg = serve(ASSETS + "dot.svgz");
        assertEquals("image/svg+xml", svg.getMimeType());
        assertEquals("<svg xmlns=\"http://www.w3.org/2000/svg\"/>", new String(svg.getData().readAllBytes(), "UTF-8"));

        // The http scheme, a foreign host and a path outside /assets/ each get null.
        assertNull(serve("http://appassets.androidplatform.net/assets/index.html"));
        assertNull(serve("https://example.com/assets/index.html"));
        assertNull(serve("https://appassets.androidplatform.net/index.html"));
    }
}
