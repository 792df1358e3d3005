package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout activity_login: the views that the code reads, found by id. */
public class ActivityLoginBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backIv, 1);
    sViewsWithIds.put(R.id.backLayout, 2);
    sViewsWithIds.put(R.id.loginRegisterTv, 3);
    sViewsWithIds.put(R.id.page1, 4);
    sViewsWithIds.put(R.id.page2, 5);
    sViewsWithIds.put(R.id.registerLayout, 6);
    sViewsWithIds.put(R.id.registerTv, 7);
    sViewsWithIds.put(R.id.videoView, 8);
  }
  public final android.widget.ImageView backIv;
  public final android.widget.FrameLayout backLayout;
  public final android.widget.TextView loginRegisterTv;
  public final android.view.View page1;
  public final android.widget.FrameLayout page2;
  public final android.widget.FrameLayout registerLayout;
  public final android.widget.TextView registerTv;
  public final android.view.View videoView;

  public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public ActivityLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backIv = (android.widget.ImageView) bindings[1];
    this.backLayout = (android.widget.FrameLayout) bindings[2];
    this.loginRegisterTv = (android.widget.TextView) bindings[3];
    this.page1 = (android.view.View) bindings[4];
    this.page2 = (android.widget.FrameLayout) bindings[5];
    this.registerLayout = (android.widget.FrameLayout) bindings[6];
    this.registerTv = (android.widget.TextView) bindings[7];
    this.videoView = (android.view.View) bindings[8];
    setRootTag(root);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View view) {
    return new ActivityLoginBinding(DataBindingUtil.getDefaultComponent(), view);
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
