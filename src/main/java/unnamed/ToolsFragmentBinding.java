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
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.firstTab, 1);
    sViewsWithIds.put(R.id.secondTab, 2);
    sViewsWithIds.put(R.id.setBean, 3);
    sViewsWithIds.put(R.id.setFirstTabClick, 4);
    sViewsWithIds.put(R.id.setSecondTabClick, 5);
    sViewsWithIds.put(R.id.toolsList, 6);
    sViewsWithIds.put(R.id.toolsPager, 7);
  }
  public final com.google.android.material.tabs.TabLayout firstTab;
  public final com.google.android.material.tabs.TabLayout secondTab;
  public final android.view.View setBean;
  public final android.view.View setFirstTabClick;
  public final android.view.View setSecondTabClick;
  public final androidx.recyclerview.widget.RecyclerView toolsList;
  public final androidx.viewpager2.widget.ViewPager2 toolsPager;

  public ToolsFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public ToolsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.firstTab = (com.google.android.material.tabs.TabLayout) bindings[1];
    this.secondTab = (com.google.android.material.tabs.TabLayout) bindings[2];
    this.setBean = (android.view.View) bindings[3];
    this.setFirstTabClick = (android.view.View) bindings[4];
    this.setSecondTabClick = (android.view.View) bindings[5];
    this.toolsList = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    this.toolsPager = (androidx.viewpager2.widget.ViewPager2) bindings[7];
    setRootTag(root);
  }

  public static ToolsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolsFragmentBinding bind(View view) {
    return new ToolsFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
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
