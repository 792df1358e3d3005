package unnamed;

import androidx.lifecycle.LiveData;

/**
 * A LiveData2 class that can be changed.
 *
 * @param <T> The type of data held by this instance
 */
public class MutableLiveData2<T> extends LiveData<T> {

    /**
     * Both setters only delegate to LiveData2, adding nothing of their own.
     */
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
