package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of TabSegmentBinding: the views they pass up and the variables they set. */
public abstract class PreviewBinding extends ViewDataBinding {
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment view2;
  public final unnamed.CommonTitleBarBinding view1;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager view3;

  protected PreviewBinding(Object bindingComponent, View root, int localFieldCount,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment view0,
      unnamed.CommonTitleBarBinding view1,
      com.rentetia.baselibrary.weight.NoScrollViewPager view2) {
    super(bindingComponent, root, localFieldCount);
    this.view2 = view0;
    this.view1 = view1;
    this.view3 = view2;
  }
}
