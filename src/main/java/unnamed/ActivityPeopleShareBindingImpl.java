package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout activity_people_share, made by the data binder mapper. */
public class ActivityPeopleShareBindingImpl extends ActivityPeopleShareBinding {
  public ActivityPeopleShareBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
