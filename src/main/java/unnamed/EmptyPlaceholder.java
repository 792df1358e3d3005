/*
 * A final class with no fields or behavior, built only through its empty constructor.
 */
package unnamed;

public final class EmptyPlaceholder {

    public EmptyPlaceholder() {
    }
}
