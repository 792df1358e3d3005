/*
 * Binds the m_comment_activity_3mf_rating layout: four ids are mapped to slots 1 to 4, mapBindings
 * collects those views into an array, and the three-argument constructor casts them into the back
 * image, rating bar, text input and submit text fields before tagging the root. No variables or
 * observed fields are supported, so screens wire up listeners and values through the fields
 * directly.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_comment_activity_3mf_rating: the views that the code reads, found by id. */
public class Activity3mfRatingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here are the array indexes read in the constructor; moving an id to another
    // slot requires the matching cast to move too.
    sViewsWithIds.put(R.id.backIv, 1);
    sViewsWithIds.put(R.id.ratingBar, 2);
    sViewsWithIds.put(R.id.editTextView, 3);
    sViewsWithIds.put(R.id.submitTv, 4);
  }
  public final android.widget.ImageView backIv;
  public final android.widget.RatingBar ratingBar;
  public final android.widget.EditText editTextView;
  public final android.widget.TextView submitTv;

  public Activity3mfRatingBinding(DataBindingComponent bindingComponent, View root) {
    // Array size 5 holds the root at index 0 plus the four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public Activity3mfRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backIv = (android.widget.ImageView) bindings[1];
    // The casts throw ClassCastException if a view with that id in the layout has another type.
    this.ratingBar = (android.widget.RatingBar) bindings[2];
    this.editTextView = (android.widget.EditText) bindings[3];
    this.submitTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static Activity3mfRatingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static Activity3mfRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; the root is attached below when
    // requested.
    View root = inflater.inflate(R.layout.m_comment_activity_3mf_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static Activity3mfRatingBinding bind(View view) {
    return new Activity3mfRatingBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Requests a rebind that has no bindings to run.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
