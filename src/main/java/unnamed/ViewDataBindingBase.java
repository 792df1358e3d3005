/*
 * Parent type for the binding of the m_model_fragment_upload_desc layout: it holds the twelve
 * include bindings and six views a subclass passes up, plus four protected variable fields.
 * inflate asks DataBindingUtil for the binding mapped to that layout and returns it under this
 * type, and each concrete subclass implements the three abstract setters. Code reaches each form
 * section, such as privacy, pictures, tags, price and source, through its include binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.R;

/** Generated parent of ModelPublishBinding (m_model_fragment_upload_desc): its includes, views and variables. */
public abstract class ViewDataBindingBase extends ViewDataBinding {
  /**
   * The include bindings are final, so each section's binding is fixed at construction and kept as
   * long as this binding.
   */
  public final ModelLayoutPrivacyBinding includePrivacy;
  public final ModelLayoutAddPicBinding includeAddPic;
  public final ModelLayoutAddPicHomeBinding includeAddPicHome;
  public final TagLayoutAddTagBinding includeAddTag;
  public final ModelIncludeLayoutAddSubmitBinding includeAddSubmit;
  public final ModelLayoutAdultContentBinding includeAdultContent;
  public final ModelLayoutNameBinding includeName;
  public final ModelLayoutPriceBinding includePrice;
  public final ModelLayoutTypeBinding includeType;
  public final ModelLayoutSourceBinding includeSource;
  public final ModelLayoutContentBinding includeContent;
  public final ModelLayoutModelTypeBinding includeModelType;
  /**
   * Views of the hint bar and the scroll container, passed in by the subclass rather than looked
   * up here.
   */
  public final ConstraintLayout mDevicesClHint;
  public final AppCompatImageView mDevicesClose;
  public final AppCompatImageView mDevicesImageview2;
  public final AppCompatTextView mDevicesTextview11;
  public final AppCompatTextView mDevicesTvHint;
  public final NestedScrollView nestedScrollView;
  /**
   * Variable values held for the subclass; clickListener, hint and viewModel are set through the
   * abstract setters below.
   */
  protected View.OnClickListener addSubmitListener;
  protected View.OnClickListener clickListener;
  protected CharSequence hint;
  protected ModelPublishViewModel viewModel;

  protected ViewDataBindingBase(Object bindingComponent, View root, int localFieldCount,
      ModelLayoutPrivacyBinding includePrivacy, ModelLayoutAddPicBinding includeAddPic,
      ModelLayoutAddPicHomeBinding includeAddPicHome, TagLayoutAddTagBinding includeAddTag,
      ModelIncludeLayoutAddSubmitBinding includeAddSubmit, ModelLayoutAdultContentBinding includeAdultContent,
      ModelLayoutNameBinding includeName, ModelLayoutPriceBinding includePrice, ModelLayoutTypeBinding includeType,
      ModelLayoutSourceBinding includeSource, ModelLayoutContentBinding includeContent,
      ModelLayoutModelTypeBinding includeModelType, ConstraintLayout mDevicesClHint, AppCompatImageView mDevicesClose,
      AppCompatImageView mDevicesImageview2, AppCompatTextView mDevicesTextview11, AppCompatTextView mDevicesTvHint,
      NestedScrollView nestedScrollView) {
    // localFieldCount is the number of observable fields the base class tracks for this layout.
    super(bindingComponent, root, localFieldCount);
    this.includePrivacy = includePrivacy;
    this.includeAddPic = includeAddPic;
    this.includeAddPicHome = includeAddPicHome;
    this.includeAddTag = includeAddTag;
    this.includeAddSubmit = includeAddSubmit;
    this.includeAdultContent = includeAdultContent;
    this.includeName = includeName;
    this.includePrice = includePrice;
    this.includeType = includeType;
    this.includeSource = includeSource;
    this.includeContent = includeContent;
    this.includeModelType = includeModelType;
    this.mDevicesClHint = mDevicesClHint;
    this.mDevicesClose = mDevicesClose;
    this.mDevicesImageview2 = mDevicesImageview2;
    this.mDevicesTextview11 = mDevicesTextview11;
    this.mDevicesTvHint = mDevicesTvHint;
    this.nestedScrollView = nestedScrollView;
  }

  public static ViewDataBindingBase inflate(LayoutInflater inflater) {
    // DataBindingUtil.inflate picks the binding class mapped to this layout and the result is
    // returned as this type, so that class must extend ViewDataBindingBase or a ClassCastException
    // follows; with a null parent the root gets no layout params from a container and is not
    // attached.
    return DataBindingUtil.inflate(inflater, R.layout.m_model_fragment_upload_desc, null, false);
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setHint(CharSequence hint);

  public abstract void setViewModel(ModelPublishViewModel viewModel);
}
