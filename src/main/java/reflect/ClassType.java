/*
 * A marker interface with no methods; ClassHandle implements it.
 */
package reflect;

public interface ClassType {
}
