package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelStorageBinding: the views they pass up and the variables they set. */
public abstract class FragmentModelStorageBinding extends ViewDataBinding {
  public final com.rentetia.baselibrary.weight.CustomViewPager rootLayout;
  public final android.view.View view1;
  public final androidx.constraintlayout.widget.ConstraintLayout view0;
  public final androidx.appcompat.widget.AppCompatImageView view5;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 view4;
  public final androidx.constraintlayout.widget.ConstraintLayout view3;
  public final android.widget.Space view2;
  public final androidx.viewpager2.widget.ViewPager2 view7;

  protected FragmentModelStorageBinding(Object bindingComponent, View root, int localFieldCount,
      com.rentetia.baselibrary.weight.CustomViewPager view0,
      android.view.View view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 view4,
      androidx.constraintlayout.widget.ConstraintLayout view5,
      android.widget.Space view6,
      androidx.viewpager2.widget.ViewPager2 view7) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = view0;
    this.view1 = view1;
    this.view0 = view2;
    this.view5 = view3;
    this.view4 = view4;
    this.view3 = view5;
    this.view2 = view6;
    this.view7 = view7;
  }
}
