/*
 * Holds seven views of the sticker_change_item layout, including an EditText, a ProgressBar and a
 * CheckableSeekBar. bind and inflate pass the root to mapBindings, which fills an eight-slot array
 * using the id table. The constructor casts each slot into its final field and tags the root with
 * this binding. Nothing is bound from data: setVariable refuses every variable and executeBindings
 * does nothing.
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

/** Binding for layout sticker_change_item: the views that the code reads, found by id. */
public class StickerChangeItemBinding extends ViewDataBinding {
  /**
   * Each id maps to the array slot the constructor reads it from, 1 to 7, so the table and the
   * constructor's indices must change together.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.centerView, 1);
    sViewsWithIds.put(R.id.containerLayout, 2);
    sViewsWithIds.put(R.id.inputEdit, 3);
    sViewsWithIds.put(R.id.itemLayout, 4);
    sViewsWithIds.put(R.id.progressView, 5);
    sViewsWithIds.put(R.id.seekBar, 6);
    sViewsWithIds.put(R.id.titleText, 7);
  }
  public final android.view.View centerView;
  public final android.widget.FrameLayout containerLayout;
  public final android.widget.EditText inputEdit;
  public final android.widget.FrameLayout itemLayout;
  public final android.widget.ProgressBar progressView;
  public final CheckableSeekBar seekBar;
  public final android.widget.TextView titleText;

  public StickerChangeItemBinding(DataBindingComponent bindingComponent, View root) {
    // The length 8 leaves room for slot 7, the highest one mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public StickerChangeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.centerView = (android.view.View) bindings[1];
    this.containerLayout = (android.widget.FrameLayout) bindings[2];
    this.inputEdit = (android.widget.EditText) bindings[3];
    this.itemLayout = (android.widget.FrameLayout) bindings[4];
    this.progressView = (android.widget.ProgressBar) bindings[5];
    // The layout's seekBar view must be a CheckableSeekBar or a subclass of it, or this cast
    // throws ClassCastException.
    this.seekBar = (CheckableSeekBar) bindings[6];
    this.titleText = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static StickerChangeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  public static StickerChangeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticker_change_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StickerChangeItemBinding bind(View view) {
    return new StickerChangeItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
