/*
 * Abstract binding base for a row in the downloaded-model list. A subclass passes up fourteen
 * views in fixed order and implements setters for two variables: the stored model record and the
 * download state view model. The getters here return the protected fields, so they show whatever
 * was last stored there, or null if nothing has been stored yet.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelDownloadItemBinding: the views they pass up and the variables they set. */
public abstract class ModelDownloadBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView accelerateIcon;
  public final androidx.appcompat.widget.AppCompatTextView accelerateText;
  /**
   * A constraint Barrier, which positions views but draws nothing.
   */
  public final androidx.constraintlayout.widget.Barrier barrier;
  public final androidx.appcompat.widget.AppCompatImageView downloadingIcon;
  public final androidx.appcompat.widget.AppCompatTextView errorText;
  public final androidx.appcompat.widget.AppCompatImageView errorIcon;
  public final androidx.appcompat.widget.AppCompatImageView logoIv;
  /**
   * A plain ProgressBar; its progress is set by the subclass or by callers, not here.
   */
  public final android.widget.ProgressBar downloadProgress;
  public final androidx.appcompat.widget.AppCompatTextView formatText;
  public final androidx.appcompat.widget.AppCompatTextView openText;
  public final androidx.appcompat.widget.AppCompatTextView retryText;
  public final androidx.appcompat.widget.AppCompatImageView statusIcon;
  public final androidx.appcompat.widget.AppCompatTextView completedSizeText;
  public final androidx.appcompat.widget.AppCompatTextView progressSizeText;
  /**
   * Protected, so only subclasses write it; getModelInfo reads it back.
   */
  protected com.rentetia.libdb.bean.DownModelInfoBean mModelInfo;
  protected unnamed.DownloadingListViewModel mDownloadState;

  /**
   * The fourteen views arrive as view0 to view13 and are stored in the field order declared above,
   * so a subclass must pass them in that order.
   */
  protected ModelDownloadBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.widget.Barrier view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatImageView view5,
      androidx.appcompat.widget.AppCompatImageView view6,
      android.widget.ProgressBar view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatImageView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13) {
    // localFieldCount tells the base class how many observable fields the subclass watches.
    super(bindingComponent, root, localFieldCount);
    this.accelerateIcon = view0;
    this.accelerateText = view1;
    this.barrier = view2;
    this.downloadingIcon = view3;
    this.errorText = view4;
    this.errorIcon = view5;
    this.logoIv = view6;
    this.downloadProgress = view7;
    this.formatText = view8;
    this.openText = view9;
    this.retryText = view10;
    this.statusIcon = view11;
    this.completedSizeText = view12;
    this.progressSizeText = view13;
  }

  /**
   * Declared abstract so each concrete row binding decides how the record reaches its views.
   */
  public abstract void setModelInfo(com.rentetia.libdb.bean.DownModelInfoBean value);

  public abstract void setDownloadState(unnamed.DownloadingListViewModel value);

  /**
   * Returns the field's reference, which is null if nothing has stored a record yet.
   */
  public com.rentetia.libdb.bean.DownModelInfoBean getModelInfo() { return mModelInfo; }

  public unnamed.DownloadingListViewModel getDownloadState() { return mDownloadState; }
}
