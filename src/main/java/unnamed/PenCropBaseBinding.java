/*
 * Abstract base for the m_pc_image_crop layout binding. It holds a crop image view, a line view, a
 * text view and the title bar's nested binding, all handed in by a subclass constructor. Its
 * static bind, and inflate through it, always build a PenCropBinding with a null component and
 * return it as this type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of PenCropBinding: the views they pass up and the variables they set. */
public abstract class PenCropBaseBinding extends ViewDataBinding {
  public final com.yalantis.ucrop.view.GestureCropImageView view2;
  public final com.rentetia.sdpriter.view.PenCropLineView view3;
  public final androidx.appcompat.widget.AppCompatTextView view4;
  public final unnamed.CommonTitleBarBinding titleBar;

  protected PenCropBaseBinding(Object bindingComponent, View root, int localFieldCount,
      com.yalantis.ucrop.view.GestureCropImageView view0,
      com.rentetia.sdpriter.view.PenCropLineView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      unnamed.CommonTitleBarBinding view3) {
    super(bindingComponent, root, localFieldCount);
    // Parameters shift by name: view0 goes to field view2, view1 to view3, view2 to view4, and
    // view3 to titleBar.
    this.view2 = view0;
    this.view3 = view1;
    this.view4 = view2;
    this.titleBar = view3;
  }

  public static PenCropBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PenCropBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_pc_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PenCropBaseBinding bind(View view) {
    return new PenCropBinding(null, view);
  }
}
