/*
 * Null and equality helpers: both checks throw NullPointerException with a message naming the
 * parameter or expression, and areEqual compares through Objects.equals.
 */
package runtime;

import java.util.Objects;

public abstract class Checks {

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Two nulls are equal; a null and a non-null value are not.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
