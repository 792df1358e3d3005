/*
 * Abstract data binding for a file row: a generated subclass passes seven views up through the
 * constructor and implements four setters for the selected flag, click listener, enabled flag and
 * file info.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelOtherFileItemBindingImpl: the views they pass up and the variables they set. */
public abstract class ModelOtherFileItemBinding extends ViewDataBinding {
  /**
   * Protected fields of the setters' types. Nothing here assigns them, so they stay null until a
   * subclass does, and the boxed Booleans need a null check before unboxing.
   */
  protected Boolean selected;
  protected android.view.View.OnClickListener clickListener;
  protected Boolean enabled;
  protected com.rentetia.modulemodel.model.bean.ModelOtherFileInfo modelOtherFileInfo;
  public final androidx.constraintlayout.widget.ConstraintLayout fileTypeTv;
  public final androidx.appcompat.widget.AppCompatTextView fileNameTv;
  public final androidx.appcompat.widget.AppCompatImageView moreIv;
  public final androidx.appcompat.widget.AppCompatImageView checkIv;
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 modelThumbnailIv;
  public final androidx.appcompat.widget.AppCompatImageView fileIconIv;
  public final androidx.appcompat.widget.AppCompatImageView previewIv;

  /**
   * Fields take the views by position, view0 to fileTypeTv through view6 to previewIv. Four of
   * them are AppCompatImageView, so an out-of-order subclass still compiles but binds the wrong
   * views.
   */
  protected ModelOtherFileItemBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.appcompat.widget.AppCompatImageView view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      com.qmuiteam.qmui.widget.QMUIRadiusImageView2 view4,
      androidx.appcompat.widget.AppCompatImageView view5,
      androidx.appcompat.widget.AppCompatImageView view6) {
    super(bindingComponent, root, localFieldCount);
    this.fileTypeTv = view0;
    this.fileNameTv = view1;
    this.moreIv = view2;
    this.checkIv = view3;
    this.modelThumbnailIv = view4;
    this.fileIconIv = view5;
    this.previewIv = view6;
  }

  public abstract void setSelected(Boolean value);

  public abstract void setClickListener(android.view.View.OnClickListener value);

  public abstract void setEnabled(Boolean value);

  public abstract void setModelOtherFileInfo(com.rentetia.modulemodel.model.bean.ModelOtherFileInfo value);
}
