/*
 * Wraps an lch built from a class token. of rejects a null class with RuntimeException, and invoke
 * hands its varargs to lch.a unchanged.
 */
package unnamed;

public class FunctionRouter<T> {

    public final lch<T> function;

    public FunctionRouter(Class<T> clazz) {
        function = new lch<>(clazz);
    }

    public static <T> FunctionRouter<T> of(Class<T> clazz) {
        if (clazz == null)
            throw new RuntimeException("DRouter function class can't be null");

        return new FunctionRouter<T>(clazz);
    }

    public T invoke(Object... data) {
        return function.a(data);
    }
}
