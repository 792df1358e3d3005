/*
 * Gives the temperature panel's minus and plus buttons, temperature input, loading dot, tab
 * container, close-heat and confirm labels, current temperature and title as fields. A nine-entry
 * table sends each view id to slots 1 to 9, mapBindings collects the views into a ten-slot array,
 * and the field constructor casts them in slot order. The binding has no variables, so text and
 * state are set on these views directly by the code that holds it.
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

/** Binding for layout temp_panel: the views that the code reads, found by id. */
public class TempPanelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnMinus, 1);
    sViewsWithIds.put(R.id.btnPlus, 2);
    sViewsWithIds.put(R.id.etTemp, 3);
    sViewsWithIds.put(R.id.loadingDot, 4);
    sViewsWithIds.put(R.id.tabContainer, 5);
    sViewsWithIds.put(R.id.tvCloseHeat, 6);
    sViewsWithIds.put(R.id.tvConfirm, 7);
    sViewsWithIds.put(R.id.tvCurrentTemp, 8);
    sViewsWithIds.put(R.id.tvTitle, 9);
  }
  public final android.widget.ImageView btnMinus;
  public final android.widget.ImageView btnPlus;
  public final android.widget.EditText etTemp;
  public final android.view.View loadingDot;
  public final android.widget.LinearLayout tabContainer;
  public final android.widget.TextView tvCloseHeat;
  public final android.widget.TextView tvConfirm;
  public final android.widget.TextView tvCurrentTemp;
  public final android.widget.TextView tvTitle;

  public TempPanelBinding(DataBindingComponent bindingComponent, View root) {
    // Ten is one more than the highest slot, 9; adding a view means a new table entry, a higher
    // count and a new cast.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public TempPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.btnMinus = (android.widget.ImageView) bindings[1];
    this.btnPlus = (android.widget.ImageView) bindings[2];
    // The input must be an EditText and the container a LinearLayout under their ids, or these
    // casts throw when the binding is created.
    this.etTemp = (android.widget.EditText) bindings[3];
    // loadingDot is read as a plain View, so its cast accepts any view class.
    this.loadingDot = (android.view.View) bindings[4];
    this.tabContainer = (android.widget.LinearLayout) bindings[5];
    this.tvCloseHeat = (android.widget.TextView) bindings[6];
    this.tvConfirm = (android.widget.TextView) bindings[7];
    this.tvCurrentTemp = (android.widget.TextView) bindings[8];
    this.tvTitle = (android.widget.TextView) bindings[9];
    setRootTag(root);
  }

  public static TempPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TempPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temp_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TempPanelBinding bind(View view) {
    return new TempPanelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused, since the layout declares none.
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
