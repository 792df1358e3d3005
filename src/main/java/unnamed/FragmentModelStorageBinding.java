/*
 * Declares the eight views of the model storage layout for a concrete binding subclass to supply.
 * The constructor takes the views as arguments and stores them in final fields. inflate and bind
 * hand the work to DataBindingUtil, which creates the binding registered for the layout in the
 * app's mapper. Resources come from the model module's R.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.R;

/** Generated parent of ModelStorageBinding (layout m_model_fragment_storage_2): the views the model storage page uses. */
public abstract class FragmentModelStorageBinding extends ViewDataBinding {
  public final com.rentetia.baselibrary.weight.CustomViewPager customViewPager;
  public final android.view.View modelStorageEmptyLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.appcompat.widget.AppCompatImageView categoryMoreIv;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 tabSegment;
  public final androidx.constraintlayout.widget.ConstraintLayout tabSegmentFl;
  public final android.widget.Space topline;
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * The subclass passes the views it found, together with its own count of observed fields, which
   * goes unchanged to ViewDataBinding.
   */
  protected FragmentModelStorageBinding(Object bindingComponent, View root, int localFieldCount,
      com.rentetia.baselibrary.weight.CustomViewPager customViewPager,
      android.view.View modelStorageEmptyLayout,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      androidx.appcompat.widget.AppCompatImageView categoryMoreIv,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 tabSegment,
      androidx.constraintlayout.widget.ConstraintLayout tabSegmentFl,
      android.widget.Space topline,
      androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(bindingComponent, root, localFieldCount);
    this.customViewPager = customViewPager;
    this.modelStorageEmptyLayout = modelStorageEmptyLayout;
    this.rootLayout = rootLayout;
    this.categoryMoreIv = categoryMoreIv;
    this.tabSegment = tabSegment;
    this.tabSegmentFl = tabSegmentFl;
    this.topline = topline;
    this.viewPager = viewPager;
  }

  public static FragmentModelStorageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result type is inferred from the generic return of DataBindingUtil.inflate, so it must
    // be the binding that the mapper makes for m_model_fragment_storage_2.
    return DataBindingUtil.inflate(inflater, R.layout.m_model_fragment_storage_2, parent, attachToParent);
  }

  public static FragmentModelStorageBinding bind(View view) {
    // Works only on a view that is the root of a data-binding layout; the concrete type again
    // comes from the mapper.
    return DataBindingUtil.bind(view);
  }
}
