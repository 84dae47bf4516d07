/* Stand-in for Google Play services' ObjectWrapper: carries an object across to the service. */
package dynamic;

public final class ObjectWrapper {

    private final Object value;

    private ObjectWrapper(Object value) {
        this.value = value;
    }

    public static ObjectWrapper wrap(Object value) {
        return new ObjectWrapper(value);
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper.value;
    }
}
