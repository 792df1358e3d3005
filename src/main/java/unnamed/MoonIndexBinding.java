/*
 * Wraps an inflated m_moon_index view tree with typed references to three FrameLayouts, a spacer
 * view and the included title bar, all found once by id when the binding is built. The title bar
 * is not kept as a view but wrapped in its own MoonIndexTitleBarBinding, which maps that
 * sub-tree's views separately. No variables or observed fields exist, so the binding hooks do
 * nothing.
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

/** Binding for layout m_moon_index: the views that the code reads, found by id. */
public class MoonIndexBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.flStepView, 2);
    sViewsWithIds.put(R.id.keyboardSpace, 3);
    sViewsWithIds.put(R.id.titleBar, 4);
    sViewsWithIds.put(R.id.viewerContainer, 5);
  }
  public final android.widget.FrameLayout contentLayout;
  public final android.widget.FrameLayout flStepView;
  public final android.view.View keyboardSpace;
  public final MoonIndexTitleBarBinding titleBar;
  public final android.widget.FrameLayout viewerContainer;

  public MoonIndexBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a 6-slot array; the ids in sViewsWithIds use slots 1 to 5, and an id
    // absent from the tree leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public MoonIndexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, which is why onFieldChange can always answer false.
    super(bindingComponent, root, 0);
    this.contentLayout = (android.widget.FrameLayout) bindings[1];
    this.flStepView = (android.widget.FrameLayout) bindings[2];
    this.keyboardSpace = (android.view.View) bindings[3];
    // Slot 4 holds the include's root view, and bind wraps it in a second binding, so
    // titleBar.ivBack and the other title views come from that object's own lookup.
    this.titleBar = MoonIndexTitleBarBinding.bind((View) bindings[4]);
    this.viewerContainer = (android.widget.FrameLayout) bindings[5];
    setRootTag(root);
  }

  public static MoonIndexBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoonIndexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_moon_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoonIndexBinding bind(View view) {
    return new MoonIndexBinding(DataBindingUtil.getDefaultComponent(), view);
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
