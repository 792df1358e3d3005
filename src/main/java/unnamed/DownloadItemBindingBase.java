/*
 * Holds the six views of a download list row and its view model for a subclass. The constructor
 * stores view0 to view5 in the fields in declaration order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DownloadItemBinding: the views they pass up and the variables they set. */
public abstract class DownloadItemBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView deleteIv;
  public final androidx.appcompat.widget.AppCompatImageView pbProgressBar;
  public final android.widget.ProgressBar tvName;
  public final androidx.appcompat.widget.AppCompatTextView tvStatus;
  public final androidx.appcompat.widget.AppCompatTextView tvTime;
  /**
   * Takes argument view5; argument view4 goes to tvTime. The field name does not follow the
   * argument name.
   */
  public final androidx.appcompat.widget.AppCompatTextView view4;
  /**
   * The row's view model as last given to setViewModel; null before it is set.
   */
  protected unnamed.DownloadItemViewModel mViewModel;

  protected DownloadItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      android.widget.ProgressBar view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatTextView view5) {
    super(bindingComponent, root, localFieldCount);
    this.deleteIv = view0;
    this.pbProgressBar = view1;
    this.tvName = view2;
    this.tvStatus = view3;
    this.tvTime = view4;
    this.view4 = view5;
  }

  /**
   * The subclass implements this and stores the value in mViewModel.
   */
  public abstract void setViewModel(unnamed.DownloadItemViewModel value);
}
