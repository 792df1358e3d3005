package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout item: the views that the code reads, found by id. */
public class ItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cfsPort, 1);
    sViewsWithIds.put(R.id.cfsType, 2);
    sViewsWithIds.put(R.id.getItem, 3);
    sViewsWithIds.put(R.id.port, 4);
    sViewsWithIds.put(R.id.thumbnail, 5);
    sViewsWithIds.put(R.id.use, 6);
  }
  public final android.view.View cfsPort;
  public final android.view.View cfsType;
  public final android.view.View getItem;
  public final android.view.View port;
  public final android.view.View thumbnail;
  public final android.view.View use;
  public Object mOnItemChildClickListener;
  public Object mText;

  public ItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cfsPort = (android.view.View) bindings[1];
    this.cfsType = (android.view.View) bindings[2];
    this.getItem = (android.view.View) bindings[3];
    this.port = (android.view.View) bindings[4];
    this.thumbnail = (android.view.View) bindings[5];
    this.use = (android.view.View) bindings[6];
    setRootTag(root);
  }

  public static ItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBinding bind(View view) {
    return new ItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setOnItemChildClickListener(Object onItemChildClickListener) {
    this.mOnItemChildClickListener = onItemChildClickListener;
  }

  public Object getOnItemChildClickListener() {
    return mOnItemChildClickListener;
  }

  public void setText(Object text) {
    this.mText = text;
  }

  public Object getText() {
    return mText;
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
