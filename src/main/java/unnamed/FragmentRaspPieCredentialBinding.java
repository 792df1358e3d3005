/*
 * Binds the credential layout to nine typed views, which are text views, ConstraintLayout Groups
 * and plain View fields, taken from an id-indexed array built in the two-argument constructor. It
 * also holds an untyped view-model reference that callers set and read directly. executeBindings
 * is empty, so neither rebinding nor setting the view model changes any view.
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

/** Binding for layout m_devices_fragment_rasp_pie_credential: the views that the code reads, found by id. */
public class FragmentRaspPieCredentialBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 9 follow this order, and the constructor casts bindings[n] for the id put with
    // value n. For example, R.id.dnText is put with 5 and becomes dnText.
    sViewsWithIds.put(R.id.actionButton, 1);
    sViewsWithIds.put(R.id.courseGroup, 2);
    sViewsWithIds.put(R.id.courseLayer, 3);
    sViewsWithIds.put(R.id.courseName, 4);
    sViewsWithIds.put(R.id.dnText, 5);
    sViewsWithIds.put(R.id.stepOneGroup, 6);
    sViewsWithIds.put(R.id.stepOneTip, 7);
    sViewsWithIds.put(R.id.stepTitle, 8);
    sViewsWithIds.put(R.id.stepTwoTip, 9);
  }
  public final android.widget.TextView actionButton;
  /**
   * A ConstraintLayout Group has no children of its own; it controls the visibility of the views
   * it references.
   */
  public final androidx.constraintlayout.widget.Group courseGroup;
  public final android.view.View courseLayer;
  public final android.widget.TextView courseName;
  public final android.widget.TextView dnText;
  public final androidx.constraintlayout.widget.Group stepOneGroup;
  public final android.view.View stepOneTip;
  public final android.widget.TextView stepTitle;
  public final android.view.View stepTwoTip;
  /**
   * A plain Object with no type check. It is written and read only through setViewModel and
   * getViewModel, because setVariable returns false for every id.
   */
  public Object mViewModel;

  public FragmentRaspPieCredentialBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 10 covers slot 0 for the root plus the nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public FragmentRaspPieCredentialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.actionButton = (android.widget.TextView) bindings[1];
    this.courseGroup = (androidx.constraintlayout.widget.Group) bindings[2];
    // courseLayer, stepOneTip and stepTwoTip are typed as plain View, so only View methods are
    // reachable on them without a further cast.
    this.courseLayer = (android.view.View) bindings[3];
    this.courseName = (android.widget.TextView) bindings[4];
    this.dnText = (android.widget.TextView) bindings[5];
    this.stepOneGroup = (androidx.constraintlayout.widget.Group) bindings[6];
    this.stepOneTip = (android.view.View) bindings[7];
    this.stepTitle = (android.widget.TextView) bindings[8];
    this.stepTwoTip = (android.view.View) bindings[9];
    // Tags the root with this binding so it can be looked up again from that view.
    setRootTag(root);
  }

  public static FragmentRaspPieCredentialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRaspPieCredentialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching it; addView below attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_fragment_rasp_pie_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRaspPieCredentialBinding bind(View view) {
    return new FragmentRaspPieCredentialBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, so a caller using the generic setVariable path gets false and
    // mViewModel stays as it was.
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
