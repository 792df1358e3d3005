/*
 * Exposes the create page's views as final fields: two RecyclerViews, two EditTexts, three
 * TextViews, two FrameLayouts, an ImageView and a plain View. sViewsWithIds gives each id a slot,
 * mapBindings fills an array by slot, and the constructor casts each slot. The binding binds no
 * data and attaches no listeners.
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

/** Binding for layout m_group_create_activity: the views that the code reads, found by id. */
public class MGroupCreateActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 11 follow alphabetical id order; each number must match the index the constructor
    // reads, or the wrong view is cast.
    sViewsWithIds.put(R.id.catRecyclerView, 1);
    sViewsWithIds.put(R.id.colorRecyclerView, 2);
    sViewsWithIds.put(R.id.desCountTv, 3);
    sViewsWithIds.put(R.id.desEditView, 4);
    sViewsWithIds.put(R.id.locationTextTv, 5);
    sViewsWithIds.put(R.id.locationVTextTv, 6);
    sViewsWithIds.put(R.id.nameEditView, 7);
    sViewsWithIds.put(R.id.picAddLayout, 8);
    sViewsWithIds.put(R.id.picClear, 9);
    sViewsWithIds.put(R.id.picImageIv, 10);
    sViewsWithIds.put(R.id.picShowLayout, 11);
  }
  public final androidx.recyclerview.widget.RecyclerView catRecyclerView;
  public final androidx.recyclerview.widget.RecyclerView colorRecyclerView;
  public final android.widget.TextView desCountTv;
  public final android.widget.EditText desEditView;
  public final android.widget.TextView locationTextTv;
  public final android.widget.TextView locationVTextTv;
  public final android.widget.EditText nameEditView;
  public final android.widget.FrameLayout picAddLayout;
  /**
   * picClear is typed as plain View, so the layout may use any view type for it.
   */
  public final android.view.View picClear;
  public final android.widget.ImageView picImageIv;
  public final android.widget.FrameLayout picShowLayout;

  public MGroupCreateActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Size 12 is one past the highest slot, 11; a twelfth id would need the size raised to 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public MGroupCreateActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view of another type under an id fails its cast here, and an id absent from the layout
    // leaves its field null.
    this.catRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.colorRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.desCountTv = (android.widget.TextView) bindings[3];
    // For example, desEditView was put at slot 4, so it is read from bindings[4].
    this.desEditView = (android.widget.EditText) bindings[4];
    this.locationTextTv = (android.widget.TextView) bindings[5];
    this.locationVTextTv = (android.widget.TextView) bindings[6];
    this.nameEditView = (android.widget.EditText) bindings[7];
    this.picAddLayout = (android.widget.FrameLayout) bindings[8];
    this.picClear = (android.view.View) bindings[9];
    this.picImageIv = (android.widget.ImageView) bindings[10];
    this.picShowLayout = (android.widget.FrameLayout) bindings[11];
    setRootTag(root);
  }

  public static MGroupCreateActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupCreateActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout's own root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.m_group_create_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupCreateActivityBinding bind(View view) {
    return new MGroupCreateActivityBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change is ever reported.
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
