/*
 * Inflates or wraps the m_cs_item_print_file_show_layout view tree and exposes its text views,
 * thumbnail image, parameter container and five nested parameter-row bindings as final fields.
 * Both inflate overloads end in bind, which builds the instance through the two-argument
 * constructor. That constructor asks mapBindings to collect the id-mapped views into an array, and
 * the three-argument constructor casts them into fields. The class has no variables or observed
 * fields, so executeBindings does nothing and the binding never reports pending work; callers fill
 * the views directly.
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

/** Binding for layout m_cs_item_print_file_show_layout: the views that the code reads, found by id. */
public class CsItemPrintFileShowLayoutBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slots run 1 to 9 and match
   * the casts in the constructor, so adding a view takes a new id here, a larger array size in the
   * two-argument constructor and a new cast.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.commentItemAuthor, 1);
    sViewsWithIds.put(R.id.downloadTimesTv, 2);
    sViewsWithIds.put(R.id.gcodeFileCountTv, 3);
    sViewsWithIds.put(R.id.pDeviceNameTv, 4);
    sViewsWithIds.put(R.id.pFileAuthorNameTv, 5);
    sViewsWithIds.put(R.id.pThumbIv, 6);
    sViewsWithIds.put(R.id.paramsContainer, 7);
    sViewsWithIds.put(R.id.printedTimesTv, 8);
    sViewsWithIds.put(R.id.toPrintTv, 9);
  }
  public final androidx.appcompat.widget.AppCompatTextView commentItemAuthor;
  public final androidx.appcompat.widget.AppCompatTextView downloadTimesTv;
  public final androidx.appcompat.widget.AppCompatTextView gcodeFileCountTv;
  public final androidx.appcompat.widget.AppCompatTextView pDeviceNameTv;
  public final androidx.appcompat.widget.AppCompatTextView pFileAuthorNameTv;
  public final android.widget.ImageView pThumbIv;
  public final android.widget.LinearLayout paramsContainer;
  public final androidx.appcompat.widget.AppCompatTextView printedTimesTv;
  public final androidx.appcompat.widget.AppCompatTextView toPrintTv;
  /**
   * These five are not in sViewsWithIds. Each is found by its own id and wrapped by
   * CsItemPrintFileNameParamBinding.bind.
   */
  public final CsItemPrintFileNameParamBinding paramLayout1;
  public final CsItemPrintFileNameParamBinding paramLayout2;
  public final CsItemPrintFileNameParamBinding paramLayout3;
  public final CsItemPrintFileNameParamBinding paramLayout4;
  public final CsItemPrintFileNameParamBinding paramLayout5;

  public CsItemPrintFileShowLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // An array size of 10 covers slots 0 to 9, and the constructor never reads slot 0. The null
    // argument means no included layouts are mapped through this call.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public CsItemPrintFileShowLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of locally observed fields, so no registration can ever reach
    // onFieldChange.
    super(bindingComponent, root, 0);
    this.commentItemAuthor = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.downloadTimesTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.gcodeFileCountTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.pDeviceNameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    this.pFileAuthorNameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.pThumbIv = (android.widget.ImageView) bindings[6];
    this.paramsContainer = (android.widget.LinearLayout) bindings[7];
    this.printedTimesTv = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
    this.toPrintTv = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
    // These lookups search root directly and ignore the bindings array, so they give the same
    // views whichever constructor ran.
    this.paramLayout1 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramLayout1));
    this.paramLayout2 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramLayout2));
    this.paramLayout3 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramLayout3));
    this.paramLayout4 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramLayout4));
    this.paramLayout5 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramLayout5));
    // setRootTag stores this binding on the root view, so DataBindingUtil.getBinding can return it
    // later.
    setRootTag(root);
  }

  public static CsItemPrintFileShowLayoutBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so its layout width and
    // height attributes take effect only once it is added with params.
    return inflate(inflater, null, false);
  }

  public static CsItemPrintFileShowLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent lets the root take layout
    // params from parent without being added to it. When attachToParent is true, the view is added
    // by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.m_cs_item_print_file_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemPrintFileShowLayoutBinding bind(View view) {
    // Uses whatever component was last set as DataBindingUtil's default component.
    return new CsItemPrintFileShowLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because the layout declares no variables.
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
    // Schedules a rebind, but executeBindings is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because there is nothing to bind.
    return false;
  }
}
