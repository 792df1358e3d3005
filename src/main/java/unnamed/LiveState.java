package unnamed;

import androidx.lifecycle.LiveData;

/**
 * A page's load state as observers read it; only {@link MutableLiveState} sets it.
 *
 * @param <T> The type of the state
 */
public class LiveState<T> extends LiveData<T> {
}
