/*
 * Wraps a Class object and gives it back unchanged from javaClass.
 */
package runtime;

public final class ClassHandle implements reflect.ClassType {
    public final Class jClass;

    public ClassHandle(Class jClass) {
        this.jClass = jClass;
    }

    public final Class javaClass() {
        return jClass;
    }
}
