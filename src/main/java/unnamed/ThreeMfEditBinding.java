package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout three_mf_edit: the views that the code reads, found by id. */
public class ThreeMfEditBinding extends ViewDataBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes.setIncludes(0, new String[]{"m_model_layout_name_3mf", "m_model_layout_add_pic_3mf", "m_model_layout_content_3mf"}, new int[]{3, 4, 5}, new int[]{R.layout.m_model_layout_name_3mf, R.layout.m_model_layout_add_pic_3mf, R.layout.m_model_layout_content_3mf});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.printSettingName, 1);
    sViewsWithIds.put(R.id.printSettingSize, 2);
  }
  public final LayoutAddPic3mfBinding includeCover;
  public final LayoutContent3mfBinding includeActions;
  public final LayoutName3mfBinding includeClear;
  public final android.widget.TextView printSettingName;
  public final android.widget.TextView printSettingSize;
  /** The page's view model; a field, so that the page's own getViewModel() stays the one it calls inside binding.apply. */
  public ModelPicEditViewModel viewModel;
  private LazyClickListener mHandler;

  public ThreeMfEditBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ThreeMfEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.includeClear = (LayoutName3mfBinding) bindings[3];
    this.includeCover = (LayoutAddPic3mfBinding) bindings[4];
    this.includeActions = (LayoutContent3mfBinding) bindings[5];
    this.printSettingName = (android.widget.TextView) bindings[1];
    this.printSettingSize = (android.widget.TextView) bindings[2];
    setContainedBinding(this.includeClear);
    setContainedBinding(this.includeCover);
    setContainedBinding(this.includeActions);
    setRootTag(root);
  }

  public static ThreeMfEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeMfEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.three_mf_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeMfEditBinding bind(View view) {
    return new ThreeMfEditBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public LazyClickListener getHandler() {
    return mHandler;
  }

  /** The page's click handler: the cover card's add button goes to it. */
  public void setHandler(LazyClickListener handler) {
    this.mHandler = handler;
    this.includeCover.coverAddFl.setOnClickListener(handler);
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
