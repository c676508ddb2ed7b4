/*
 * Wraps a single object for the asset-loading chain and looks up MIME types from the text after a
 * path's last dot.
 */
package androidx.lifecycle;

import android.webkit.MimeTypeMap;

import app.util.StringUtils;

/**
 * A holder of one object: the loader's rules, an asset handler's asset holder, or the asset
 * holder's activity.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    /**
     * The MIME type of the path's extension, or null when it has none known.
     */
    public static String guessMimeType(String path) {
        // Example: "a/b.html" gives "html", which maps to text/html; a path with no dot passes the
        // whole path as the extension.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringUtils.substringAfterLastDot(path));
    }
}
