/*
 * Holds typed references to the views and nested bindings of
 * R.layout.m_group_activity_post_detail. A generated subclass supplies them to the constructor.
 * The constructor passes the component, root and local field count to ViewDataBinding and stores
 * each reference in a final field. The static inflate methods create the hierarchy and return the
 * binding with its root unattached.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.CommonLoadingView;
import com.rentetia.baselibrary.weight.MineScrollView;
import com.rentetia.m.group.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class PostDetailBinding extends ViewDataBinding {
   public final FloatingActionButton fabButton;
   /**
    * layoutHeader, layoutContent and stubBinding are nested binding objects, not views, so the
    * views they hold are reached through them.
    */
   public final GroupPostDetailInfoBottomBinding layoutHeader;
   /**
    * A ViewStubProxy: the footer's view and binding exist only after the stub has been inflated.
    * Check isInflated() or inflate through getViewStub() before using them.
    */
   public final androidx.databinding.ViewStubProxy layoutFooter;
   public final MineScrollView scrollView;
   public final PostDetailBinding3 layoutContent;
   public final CommonLoadingView loadingView;
   public final FrameLayout layoutContainer;
   public final SmartRefreshLayout refreshLayout;
   public final CommonTitleBarBinding stubBinding;
   public final FrameLayout layoutExtra;

   /**
    * The parameter order differs from the field declaration order. The body assigns each field by
    * name, but the generated subclass must still pass the arguments in exactly this parameter
    * order.
    */
   public PostDetailBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      GroupPostDetailInfoBottomBinding layoutHeader,
      PostDetailBinding3 layoutContent,
      androidx.databinding.ViewStubProxy layoutFooter,
      FloatingActionButton fabButton,
      MineScrollView scrollView,
      CommonLoadingView loadingView,
      FrameLayout layoutContainer,
      SmartRefreshLayout refreshLayout,
      CommonTitleBarBinding stubBinding,
      FrameLayout layoutExtra
   ) {
      super(_bindingComponent, _root, _localFieldCount);
      this.layoutHeader = layoutHeader;
      this.layoutContent = layoutContent;
      this.layoutFooter = layoutFooter;
      this.fabButton = fabButton;
      this.scrollView = scrollView;
      this.loadingView = loadingView;
      this.layoutContainer = layoutContainer;
      this.refreshLayout = refreshLayout;
      this.stubBinding = stubBinding;
      this.layoutExtra = layoutExtra;
   }

   public static PostDetailBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static PostDetailBinding inflate(LayoutInflater inflater, Object component) {
      // Inflates with a null parent and attachToParent false, so the caller must attach getRoot()
      // itself.
      return (PostDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_group_activity_post_detail, null, false, component);
   }
}
