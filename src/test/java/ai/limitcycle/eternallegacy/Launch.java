/*
 * A test used as a launcher: it starts MainActivity under Robolectric, serves the last loaded URL
 * through the activity's asset client and prints the URL, MIME type and byte count.
 */
package ai.limitcycle.eternallegacy;

import android.webkit.WebResourceResponse;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws IOException {
        MainActivity activity = MainActivityTest.launch();
        // Read from the shadow, so it is the URL onCreate actually loaded.
        String url = Shadows.shadowOf(activity.bridge.webView).getLastLoadedUrl();
        WebResourceResponse page = AssetLoaderClientTest.serve(activity.bridge.webView, url);
        System.out.println(url + " " + page.getMimeType() + " " + page.getData().readAllBytes().length + " bytes");
    }
}
