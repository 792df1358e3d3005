/*
 * Binds the model_activity layout: a ViewPager2 and two ViewStubs. The stubs are wrapped in
 * ViewStubProxy objects so callers can inflate the empty or error state only when it is needed.
 * The constructor takes the views from the array that mapBindings fills by id, wraps each stub,
 * links each proxy to this binding, and then tags the root. There are no variables and nothing is
 * observed.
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

/** Binding for layout model_activity: the views that the code reads, found by id. */
public class ModelActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.emptyStub, 1);
    sViewsWithIds.put(R.id.viewPager, 2);
    sViewsWithIds.put(R.id.errorStub, 3);
  }
  /**
   * Until it is inflated through the proxy, the empty view does not exist. The proxy holds the
   * stub and, after inflation, the inflated view.
   */
  public final androidx.databinding.ViewStubProxy emptyStub;
  public final androidx.viewpager2.widget.ViewPager2 viewPager;
  public final androidx.databinding.ViewStubProxy errorStub;

  public ModelActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: 1 and 3 are the stubs, 2 is the pager, and 0 is unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.emptyStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1]);
    // Linking the proxy to this binding lets it use this binding's component when it binds the
    // view the stub inflates.
    this.emptyStub.setContainingBinding(this);
    this.viewPager = (androidx.viewpager2.widget.ViewPager2) bindings[2];
    // The error stub is wrapped and linked the same way as the empty one, so the two can be
    // inflated independently.
    this.errorStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3]);
    this.errorStub.setContainingBinding(this);
    setRootTag(root);
  }

  public static ModelActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelActivityBinding bind(View view) {
    return new ModelActivityBinding(DataBindingUtil.getDefaultComponent(), view);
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
