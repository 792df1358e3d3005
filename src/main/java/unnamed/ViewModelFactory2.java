package unnamed;

/**
 * ViewModelFactory.
 */
public interface ViewModelFactory2<T> {

    /**
     * Creates an instance with the given params.
     *
     * @param params the params.
     * @return the created instance.
     */
    T create(CreateParams params);

}
