package androidx.lifecycle;

import android.webkit.MimeTypeMap;

import app.util.StringUtils;

/**
 * A holder of one object: the loader's rules, an asset handler's asset holder, or the asset
 * holder's activity.
 */
public final class w_2 {
    public final Object a;

    public w_2(Object a) {
        this.a = a;
    }

    /**
     * The MIME type of the path's extension, or null when it has none known.
     */
    public static String c(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringUtils.substringAfterLastDot(path));
    }
}
