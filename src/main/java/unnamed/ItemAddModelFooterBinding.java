package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_add_model_footer, the foot of the model files on the upload page (UploadModelV3Adapter):
 * under two or more model rows (prevItemIsModel) it says they can be reordered by a long press, under an empty model
 * section it asks for a model.
 */
public class ItemAddModelFooterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tipsTv, 1);
  }
  public final android.widget.TextView tipsTv;
  public boolean mPrevItemIsModel;
  /** Set by the setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public ItemAddModelFooterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ItemAddModelFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tipsTv = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static ItemAddModelFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAddModelFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_add_model_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAddModelFooterBinding bind(View view) {
    return new ItemAddModelFooterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setPrevItemIsModel(boolean prevItemIsModel) {
    this.mPrevItemIsModel = prevItemIsModel;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public boolean getPrevItemIsModel() {
    return mPrevItemIsModel;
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
    synchronized (this) {
      mDirty = false;
    }
    // Under model rows (two or more) the foot tells they can be reordered; under the bare title, to add a model.
    tipsTv.setText(mPrevItemIsModel ? com.rentetia.modulemodel.R.string.m_model_long_press : com.rentetia.modulemodel.R.string.m_model_tip_add_model_empty1);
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
