/*
 * An empty class; it has no state or behaviour of its own.
 */
package future;

public class CallbackNode {
}
