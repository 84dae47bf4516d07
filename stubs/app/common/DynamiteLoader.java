/*
 * Stand-in for Google Play services' module loader. The measurement module lives in this process,
 * so the binder that the client holds is the service itself.
 */
package common;

public final class DynamiteLoader {

    private DynamiteLoader() {
    }

    public static Object load(Object binder) {
        return binder;
    }
}
