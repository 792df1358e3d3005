/*
 * Declares the views and setters of one included layout as an abstract data binding. A generated
 * subclass supplies the three views through the constructor and implements the two setters, while
 * callers hold this type.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_add_pic_home binding (LayoutAddPicHomeBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutAddPicHomeBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView coverListView;
  public final androidx.constraintlayout.widget.ConstraintLayout picCardLayout;
  public final androidx.appcompat.widget.AppCompatTextView picTipsTv;

  /**
   * The three views are kept as given, in parameter order; the superclass keeps the binding
   * component, root and field count.
   */
  protected ModelLayoutAddPicHomeBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView coverListView, androidx.constraintlayout.widget.ConstraintLayout picCardLayout, androidx.appcompat.widget.AppCompatTextView picTipsTv) {
    super(bindingComponent, root, localFieldCount);
    this.coverListView = coverListView;
    this.picCardLayout = picCardLayout;
    this.picTipsTv = picTipsTv;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
}
