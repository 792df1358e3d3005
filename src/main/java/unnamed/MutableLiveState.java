package unnamed;

/**
 * The settable {@link LiveState} a view model keeps to itself.
 *
 * @param <T> The type of the state
 */
public class MutableLiveState<T> extends LiveState<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
