/*
 * A callback with no arguments and no result, implemented by PlatformCallbackUpdater.
 */
package functions;

public interface Callback {
    void invoke();
}
