/*
 * indexOfFrom forwards to String.indexOf, and substringAfterLastDot returns what follows the last
 * dot: "c" for "a.b.c", "" for "a.", and the whole text when there is no dot.
 */
package app.util;

public abstract class StringUtils {

    public static final int indexOfFrom(String text, String search, int fromIndex) {
        return text.indexOf(search, fromIndex);
    }

    public static String substringAfterLastDot(String text) {
        int lastIndexOf = text.lastIndexOf('.', text.length() - 1);
        if (lastIndexOf == -1) {
            return text;
        }
        String substring = text.substring(lastIndexOf + 1, text.length());
        runtime.Checks.checkExpressionNotNull(substring, "substring(...)");
        return substring;
    }
}
