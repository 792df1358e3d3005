/*
 * Gives typed access to the device type menu: a hint bar with its close button and text, and three
 * included sections for the header, the device list and search. Most slots from mapBindings are
 * cast straight to views. The list and search roots are wrapped in their own bindings, and the
 * header root is exposed through a ViewBinding whose getRoot returns it. Nothing is bound from
 * data, so the update hooks are empty.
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

/** Binding for layout menu_device_type: the views that the code reads, found by id. */
public class MenuDeviceTypeBinding extends ViewDataBinding {
  /**
   * The ids mix snake case and camel case. Each must match the layout exactly, or its view is not
   * found and its slot stays null.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.m_cs_cl_hint, 1);
    sViewsWithIds.put(R.id.mCsIncludeHeader, 2);
    sViewsWithIds.put(R.id.m_cs_include_list, 3);
    sViewsWithIds.put(R.id.m_cs_include_search, 4);
    sViewsWithIds.put(R.id.mCsIvHintClose, 5);
    sViewsWithIds.put(R.id.mCsTvHint, 6);
  }
  public final android.view.View mCsClHint;
  public final androidx.viewbinding.ViewBinding mCsIncludeHeader;
  public final unnamed.DeviceListBinding mCsIncludeList;
  public final unnamed.SearchIncludeBinding mCsIncludeSearch;
  public final android.view.View mCsIvHintClose;
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView mCsTvHint;

  public MenuDeviceTypeBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: index 0 plus the six mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MenuDeviceTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mCsClHint = (android.view.View) bindings[1];
    // Held in a final local so that the lambda can return it. ViewBinding has the single method
    // getRoot, which the lambda implements; if the header id is absent, getRoot returns null.
    final View header = (View) bindings[2];
    this.mCsIncludeHeader = () -> header;
    // An absent include leaves the field null instead of passing null to bind, so callers must
    // check both include fields before use.
    this.mCsIncludeList = (bindings[3] != null) ? unnamed.DeviceListBinding.bind((View) bindings[3]) : null;
    this.mCsIncludeSearch = (bindings[4] != null) ? unnamed.SearchIncludeBinding.bind((View) bindings[4]) : null;
    this.mCsIvHintClose = (android.view.View) bindings[5];
    this.mCsTvHint = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[6];
    setRootTag(root);
  }

  public static MenuDeviceTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MenuDeviceTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_device_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuDeviceTypeBinding bind(View view) {
    return new MenuDeviceTypeBinding(DataBindingUtil.getDefaultComponent(), view);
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
