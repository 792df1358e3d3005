/*
 * Abstract data-binding base for a permission dialog's top info layout, holding its title and
 * content text views, with static helpers that inflate the layout without a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;

public abstract class DialogPermissionTopInfoBinding extends ViewDataBinding {
  public final AppCompatTextView tvContent;

  public final AppCompatTextView tvTitle;

  public DialogPermissionTopInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvTitle, AppCompatTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
  }

  public static DialogPermissionTopInfoBinding inflateView(LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPermissionTopInfoBinding inflateViewWithComponent(
      LayoutInflater inflater, Object component) {
    // There is no parent and attach is false, so the caller must add the returned root view to a
    // container itself.
    return (DialogPermissionTopInfoBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.dialog_permission_top_info, null, false, component);
  }
}
