/*
 * Binds the tools_fragment layout: it inflates the layout or takes an existing root, maps four
 * views by id into public fields, and keeps two tab click values. Setting either tab click marks
 * the binding dirty and asks for a rebind. executeBindings later clears the flag and installs both
 * values as click listeners on the tabs, and hasPendingBindings reports the flag. The bean is only
 * stored and returned.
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

/** Binding for layout tools_fragment: the views that the code reads, found by id. */
public class ToolsFragmentBinding extends ViewDataBinding {
  /**
   * Maps each id to its slot in the array that mapBindings returns; slots start at 1 and the array
   * is one larger than the top index, so slot 0 is never read here.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.firstTab, 1);
    sViewsWithIds.put(R.id.secondTab, 2);
    sViewsWithIds.put(R.id.toolsList, 3);
    sViewsWithIds.put(R.id.toolsPager, 4);
  }
  public final android.widget.TextView firstTab;
  public final android.widget.TextView secondTab;
  public final androidx.recyclerview.widget.RecyclerView toolsList;
  public final androidx.viewpager.widget.ViewPager toolsPager;
  public Object mBean;
  public Object mFirstTabClick;
  public Object mSecondTabClick;
  /** Set by the tab click setters, cleared when the tabs are drawn. */
  private boolean mDirty = true;

  public ToolsFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ToolsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.firstTab = (android.widget.TextView) bindings[1];
    this.secondTab = (android.widget.TextView) bindings[2];
    this.toolsList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.toolsPager = (androidx.viewpager.widget.ViewPager) bindings[4];
    // Tags the root with this binding so the binding can later be looked up from the view.
    setRootTag(root);
  }

  public static ToolsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params; the
    // root is then added by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.tools_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolsFragmentBinding bind(View view) {
    return new ToolsFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Stores the value only: no rebind is requested and executeBindings never reads it.
   */
  public void setBean(Object bean) {
    this.mBean = bean;
  }

  public Object getBean() {
    return mBean;
  }

  public void setFirstTabClick(Object firstTabClick) {
    this.mFirstTabClick = firstTabClick;
    invalidateAll();
  }

  public Object getFirstTabClick() {
    return mFirstTabClick;
  }

  public void setSecondTabClick(Object secondTabClick) {
    this.mSecondTabClick = secondTabClick;
    invalidateAll();
  }

  public Object getSecondTabClick() {
    return mSecondTabClick;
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
    // The flag is cleared before the listeners are read, so a setter called while this runs marks
    // the binding dirty again and gets another pass.
    synchronized (this) {
      mDirty = false;
    }
    // Each click value must be a View.OnClickListener or null; any other object fails here with
    // ClassCastException.
    firstTab.setOnClickListener((View.OnClickListener) mFirstTabClick);
    secondTab.setOnClickListener((View.OnClickListener) mSecondTabClick);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
