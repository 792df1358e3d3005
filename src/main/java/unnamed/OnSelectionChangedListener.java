package unnamed;

/** Told when the user checks or unchecks a file in the picker. */
public interface OnSelectionChangedListener {
    void onSelectionChanged();
}
