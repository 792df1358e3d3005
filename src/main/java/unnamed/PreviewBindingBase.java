/*
 * Extends ModelLayoutContentBinding with eleven more views of the add-group share page, each
 * received through the constructor and kept in a final field, while the four description views go
 * up unchanged to the parent. It also holds three variables, a click listener, a preview flag and
 * a view model, for a subclass to store. Only setViewModel is declared here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of AddGroupShareBinding: the views they pass up and the variables they set. */
public abstract class PreviewBindingBase extends ModelLayoutContentBinding {
  /**
   * Null until a subclass stores them; previewEnabled is a boxed Boolean, so null is a third state
   * beside true and false.
   */
  protected View.OnClickListener clickListener;
  protected Boolean previewEnabled;
  protected unnamed.ModelPublishViewModel viewModel;
  public final androidx.appcompat.widget.AppCompatTextView addGroupShareTitleTv;
  public final android.view.View shareLayout1;
  public final android.view.View descriptionTitle;
  public final android.view.View descriptionView;
  public final android.widget.FrameLayout content;
  public final com.rentetia.modulemodel.module.addgroup.view.UpLoadPreWebView previewWebView;
  public final androidx.appcompat.widget.AppCompatTextView priceLayout;
  public final androidx.appcompat.widget.AppCompatTextView descriptionLabel;
  public final androidx.appcompat.widget.AppCompatTextView picTip;
  public final androidx.appcompat.widget.AppCompatTextView tagsView;
  public final androidx.appcompat.widget.AppCompatTextView originsView;

  protected PreviewBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView view0,
      android.view.View view1,
      android.view.View view2,
      android.view.View view3,
      android.widget.FrameLayout view4,
      com.rentetia.modulemodel.module.addgroup.view.UpLoadPreWebView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      View descCoverView, androidx.appcompat.widget.AppCompatTextView descContentTv, androidx.appcompat.widget.AppCompatTextView descEditTv, androidx.appcompat.widget.AppCompatTextView descTipsTv) {
    // The last four constructor arguments go to the parent in the same order, so descTipsTv
    // becomes the parent's fourth view.
    super(bindingComponent, root, localFieldCount, descCoverView, descContentTv, descEditTv, descTipsTv);
    this.addGroupShareTitleTv = view0;
    this.shareLayout1 = view1;
    this.descriptionTitle = view2;
    this.descriptionView = view3;
    this.content = view4;
    this.previewWebView = view5;
    this.priceLayout = view6;
    this.descriptionLabel = view7;
    this.picTip = view8;
    this.tagsView = view9;
    this.originsView = view10;
  }

  public abstract void setViewModel(unnamed.ModelPublishViewModel value);
}
