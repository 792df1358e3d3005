/*
 * Binds the model_edit_dialog layout. At construction it maps the views tagged by id into a slot
 * array, casts each slot to a public field and links in the included scale layout as a child
 * binding. No data is ever bound, so callers read and write the three edit fields, the labels and
 * the cover themselves. Use inflate or bind; both end in the two-argument constructor.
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

/** Binding for layout model_edit_dialog: the views that the code reads, found by id. */
public class ModelEditDialogBinding extends ViewDataBinding {
  /**
   * Describes the one include: inside the root (slot 0), the m_model_commend_edit_layout include
   * is bound into slot 4, and its layout resource comes from the modulemodel module's R. The size
   * 11 matches the slot count passed to mapBindings.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps each view id to its slot. Slot 4 is absent here because the include fills it.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    // The root includes m_model_commend_edit_layout, bound into slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(0, new String[]{"m_model_commend_edit_layout"}, new int[]{4},
        new int[]{com.rentetia.modulemodel.R.layout.m_model_commend_edit_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.m_model_et_x, 1);
    sViewsWithIds.put(R.id.m_model_et_y, 2);
    sViewsWithIds.put(R.id.m_model_et_z, 3);
    sViewsWithIds.put(R.id.m_model_iv_close, 5);
    sViewsWithIds.put(R.id.mModelTvConfirm, 6);
    sViewsWithIds.put(R.id.mModelIvCover, 7);
    sViewsWithIds.put(R.id.mModelTvName, 8);
    sViewsWithIds.put(R.id.m_model_tv_size, 9);
    sViewsWithIds.put(R.id.mModelViewBg, 10);
  }
  public final android.widget.EditText mModelEtX;
  public final android.widget.EditText mModelEtY;
  public final android.widget.EditText mModelEtZ;
  public final unnamed.PrintScaleIncludeBinding mModelInclude;
  public final android.view.View mModelIvClose;
  public final android.view.View mModelTvConfirm;
  public final android.view.View mModelIvCover;
  public final android.widget.TextView mModelTvName;
  public final android.widget.TextView mModelTvSize;
  public final android.view.View mModelViewBg;

  public ModelEditDialogBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the view tree under root and fills an 11-slot array from sIncludes and
    // sViewsWithIds. The other constructor then reads slots 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public ModelEditDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mModelEtX = (android.widget.EditText) bindings[1];
    this.mModelEtY = (android.widget.EditText) bindings[2];
    this.mModelEtZ = (android.widget.EditText) bindings[3];
    this.mModelInclude = (unnamed.PrintScaleIncludeBinding) bindings[4];
    // Links the include's binding to this one as its parent.
    setContainedBinding(this.mModelInclude);
    this.mModelIvClose = (android.view.View) bindings[5];
    this.mModelTvConfirm = (android.view.View) bindings[6];
    this.mModelIvCover = (android.view.View) bindings[7];
    this.mModelTvName = (android.widget.TextView) bindings[8];
    this.mModelTvSize = (android.widget.TextView) bindings[9];
    this.mModelViewBg = (android.view.View) bindings[10];
    setRootTag(root);
  }

  public static ModelEditDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelEditDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Adding is done
    // by hand, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.model_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelEditDialogBinding bind(View view) {
    return new ModelEditDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
