/*
 * Inflates the m_ps_activity_parking_sign layout and exposes five of its views through final
 * fields. mapBindings places each view by the slot given in the static id map, and the
 * three-argument constructor copies slots 1 to 5 into the fields and tags the root. The binding
 * has no variables, observed fields or expressions.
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

/** Binding for layout m_ps_activity_parking_sign: the views that the code reads, found by id. */
public class ActivityParkingSignTelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 here are the same indexes the constructor reads, and each id must match the one
    // in the layout exactly.
    sViewsWithIds.put(R.id.mPsEtTel, 1);
    sViewsWithIds.put(R.id.m_ps_iv_clean, 2);
    sViewsWithIds.put(R.id.mPsTvBack, 3);
    sViewsWithIds.put(R.id.mPsTvMirror, 4);
    sViewsWithIds.put(R.id.mPsTvNext, 5);
  }
  public final android.widget.TextView mPsEtTel;
  public final androidx.appcompat.widget.AppCompatImageView mPsIvClean;
  public final androidx.appcompat.widget.AppCompatTextView mPsTvBack;
  public final android.widget.TextView mPsTvMirror;
  public final androidx.appcompat.widget.AppCompatTextView mPsTvNext;

  public ActivityParkingSignTelBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, 0 to 5, so the highest slot, 5 for mPsTvNext, fits in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ActivityParkingSignTelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // mPsEtTel is typed as a plain TextView, so any TextView subclass in the layout, an EditText
    // included, passes this cast.
    this.mPsEtTel = (android.widget.TextView) bindings[1];
    // The AppCompat casts need the inflated views to be those AppCompat classes or subclasses;
    // otherwise construction throws ClassCastException.
    this.mPsIvClean = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.mPsTvBack = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.mPsTvMirror = (android.widget.TextView) bindings[4];
    this.mPsTvNext = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    setRootTag(root);
  }

  public static ActivityParkingSignTelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityParkingSignTelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_ps_activity_parking_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityParkingSignTelBinding bind(View view) {
    return new ActivityParkingSignTelBinding(DataBindingUtil.getDefaultComponent(), view);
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
