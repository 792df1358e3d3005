/*
 * Holds the three views shared with subclasses on the m_group_activity_preview screen: a tag
 * segment bar, an included title bar binding and a view pager. Subclasses pass the views up
 * through the constructor, and inflate builds the concrete TabSegmentBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of TabSegmentBinding: the views they pass up and the variables they set. */
public abstract class PreviewBinding extends ViewDataBinding {
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final unnamed.CommonTitleBarBinding titleBar;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  protected PreviewBinding(Object bindingComponent, View root, int localFieldCount,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment view0,
      unnamed.CommonTitleBarBinding view1,
      com.rentetia.baselibrary.weight.NoScrollViewPager view2) {
    super(bindingComponent, root, localFieldCount);
    this.tabSegment = view0;
    this.titleBar = view1;
    this.viewPager = view2;
  }

  public static PreviewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; the layout
    // comes from the m_group module's R, not the app's.
    View root = inflater.inflate(com.rentetia.m.group.R.layout.m_group_activity_preview, null, false);
    return new TabSegmentBinding(androidx.databinding.DataBindingUtil.getDefaultComponent(), root);
  }
}
