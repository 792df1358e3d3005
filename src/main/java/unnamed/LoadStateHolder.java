/*
 * Publishes load states to a LiveData and mirrors the outcome into a settable result: Success sets
 * its value, Failure sets its error, and other states reach only the LiveData.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

public class LoadStateHolder implements StateHolder {
    public final MutableLiveData<StateHolder.State> stateLiveData = new MutableLiveData<StateHolder.State>();
    public final SettableResult<State.Success> stateSubject = SettableResult.create();

    public LoadStateHolder() {
        publishState(StateHolder.INITIAL);
    }

    public void publishState(StateHolder.State state) {
        // postValue delivers on the main thread later, so states posted in quick succession may
        // collapse to the last one.
        stateLiveData.postValue(state);
        if (state instanceof State.Success) {
            State.Success completed = (State.Success) state;
            stateSubject.set(completed);
        } else if (state instanceof StateHolder.State.Failure) {
            State.Failure failed = (State.Failure) state;
            stateSubject.setError(failed.getError());
        }
    }

}
