package unnamed;

/** Represents a disposable resource. */
public interface Disposable {

    /**
     * Disposes the resource.
     */
    void dispose();

    /**
     * @return {@code true} if this resource has been disposed
     */
    boolean isDisposed();

}
