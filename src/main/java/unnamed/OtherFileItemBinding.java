package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout other_file_item: the views that the code reads, found by id. */
public class OtherFileItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.uploadBtn, 2);
    sViewsWithIds.put(R.id.uploadLayout, 3);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView uploadBtn;
  public final android.widget.FrameLayout uploadLayout;

  public Object mCanEdit;
  public Object mClickListener;
  public Object mItem;
  public Object mOffShelf;

  public OtherFileItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public OtherFileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.uploadBtn = (android.widget.TextView) bindings[2];
    this.uploadLayout = (android.widget.FrameLayout) bindings[3];
    setRootTag(root);
  }

  public static OtherFileItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OtherFileItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.other_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OtherFileItemBinding bind(View view) {
    return new OtherFileItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setCanEdit(Object canEdit) {
    this.mCanEdit = canEdit;
  }

  public Object getCanEdit() {
    return mCanEdit;
  }

  public void setClickListener(Object clickListener) {
    this.mClickListener = clickListener;
  }

  public Object getClickListener() {
    return mClickListener;
  }

  public void setItem(Object item) {
    this.mItem = item;
  }

  public Object getItem() {
    return mItem;
  }

  public void setOffShelf(Object offShelf) {
    this.mOffShelf = offShelf;
  }

  public Object getOffShelf() {
    return mOffShelf;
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
