/*
 * Holds the eleven views of the find_model layout that carry ids: two constraint layouts, seven
 * image views, the tvConfirm text view and the plain view w. inflate inflates the layout and hands
 * the root to bind. The constructor has mapBindings fill a twelve-slot array from the id table,
 * and the second constructor casts each slot to its field's class. No variables or observed fields
 * exist, so the binding steps change nothing.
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

/** Binding for layout find_model: the views that the code reads, found by id. */
public class FindModelBinding extends ViewDataBinding {
  /**
   * Each id's number here is the slot its field reads in the constructor; slot 0 is left to the
   * root, so the views take slots 1 to 11.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clLeaderboard, 1);
    sViewsWithIds.put(R.id.clThematic, 2);
    sViewsWithIds.put(R.id.ivBack, 3);
    sViewsWithIds.put(R.id.ivLeaderboard1, 4);
    sViewsWithIds.put(R.id.ivLeaderboard2, 5);
    sViewsWithIds.put(R.id.ivLeaderboard3, 6);
    sViewsWithIds.put(R.id.ivThematic1, 7);
    sViewsWithIds.put(R.id.ivThematic2, 8);
    sViewsWithIds.put(R.id.ivThematic3, 9);
    sViewsWithIds.put(R.id.tvConfirm, 10);
    sViewsWithIds.put(R.id.w, 11);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout clLeaderboard;
  public final androidx.constraintlayout.widget.ConstraintLayout clThematic;
  public final android.widget.ImageView ivBack;
  public final android.widget.ImageView ivLeaderboard1;
  public final android.widget.ImageView ivLeaderboard2;
  public final android.widget.ImageView ivLeaderboard3;
  public final android.widget.ImageView ivThematic1;
  public final android.widget.ImageView ivThematic2;
  public final android.widget.ImageView ivThematic3;
  public final android.widget.TextView tvConfirm;
  public final android.view.View w;

  public FindModelBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots: the root's slot 0 plus eleven ids; an id not found in the layout leaves its
    // field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public FindModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields, which is why onFieldChange never has anything to
    // handle.
    super(bindingComponent, root, 0);
    this.clLeaderboard = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.clThematic = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.ivBack = (android.widget.ImageView) bindings[3];
    this.ivLeaderboard1 = (android.widget.ImageView) bindings[4];
    this.ivLeaderboard2 = (android.widget.ImageView) bindings[5];
    this.ivLeaderboard3 = (android.widget.ImageView) bindings[6];
    this.ivThematic1 = (android.widget.ImageView) bindings[7];
    this.ivThematic2 = (android.widget.ImageView) bindings[8];
    this.ivThematic3 = (android.widget.ImageView) bindings[9];
    this.tvConfirm = (android.widget.TextView) bindings[10];
    this.w = (android.view.View) bindings[11];
    // Tags the root with this binding, so looking the binding up from that view later returns this
    // object.
    setRootTag(root);
  }

  public static FindModelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FindModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since the root is added to it only after
    // inflating.
    View root = inflater.inflate(R.layout.find_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FindModelBinding bind(View view) {
    return new FindModelBinding(DataBindingUtil.getDefaultComponent(), view);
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
