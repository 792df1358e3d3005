/*
 * Abstract data-binding base for one screen layout. It keeps one public final reference for each
 * view or nested layout binding. The subclass constructor passes in all of them except
 * layoutMember, which the constructor looks up and binds itself. Every field is assigned once, in
 * the constructor, and never changes after that.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of FragmentHomeMineBinding: the views they pass up and the variables they set. */
public abstract class BaseFragmentHomeMineBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView cardTop;
  public final androidx.cardview.widget.CardView cardTop4;
  public final androidx.cardview.widget.CardView cardBottom;
  /**
   * Declared as a plain View, though the constructor takes a CardView in slot view2 for it, so
   * callers only see View methods here.
   */
  public final android.view.View settingIcon;
  public final unnamed.MineCenterBinding mineCenter;
  /**
   * This is the only field with no constructor parameter, and it is null when the root has no
   * R.id.layoutMember view.
   */
  public final unnamed.FragmentHomeMineLayoutMemberBinding layoutMember;
  public final androidx.cardview.widget.CardView cardMineTutors;
  public final androidx.cardview.widget.CardView cardMineProject;
  public final unnamed.SortFilterBaseBinding mineItem;
  /**
   * A second, separate MineCenterBinding that comes from view8, while mineCenter comes from view3.
   */
  public final unnamed.MineCenterBinding mineCenter2;
  public final android.widget.FrameLayout view1;
  public final unnamed.MineTitleBarBinding titleBar;
  public final unnamed.MineCenterBannerBinding mineCenterBanner;
  public final unnamed.MineLoginViewBinding mineLoginView;
  public final unnamed.MineCenterPayBinding mineCenterPay;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final com.rentetia.baselibrary.weight.NoTouchRecyclerView tvTutorsName;
  public final com.rentetia.baselibrary.weight.NoTouchRecyclerView tvProjectName;
  public final com.rentetia.baselibrary.weight.NoTouchRecyclerView tvWorkName;
  public final androidx.appcompat.widget.AppCompatImageView tvHistoryLeft;
  public final android.widget.LinearLayout tvHistory;
  public final androidx.appcompat.widget.AppCompatTextView tvHistoryMiddle;
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
  public final androidx.core.widget.NestedScrollView scrollView;
  public final android.view.View vTop;
  public final unnamed.BaseSensorBinding baseSensor;

  /**
   * The parameters are not in field order: view2 goes to settingIcon, view4 to cardMineTutors,
   * view5 to cardBottom and view6 to cardMineProject. A subclass must pass each view in its
   * parameter slot, not in the order the fields are declared.
   */
  protected BaseFragmentHomeMineBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.cardview.widget.CardView view1,
      androidx.cardview.widget.CardView view2,
      unnamed.MineCenterBinding view3,
      androidx.cardview.widget.CardView view4,
      androidx.cardview.widget.CardView view5,
      androidx.cardview.widget.CardView view6,
      unnamed.SortFilterBaseBinding view7,
      unnamed.MineCenterBinding view8,
      android.widget.FrameLayout view9,
      unnamed.MineTitleBarBinding view10,
      unnamed.MineCenterBannerBinding view11,
      unnamed.MineLoginViewBinding view12,
      unnamed.MineCenterPayBinding view13,
      com.rentetia.baselibrary.weight.CommonLoadingView view14,
      com.rentetia.baselibrary.weight.NoTouchRecyclerView view15,
      com.rentetia.baselibrary.weight.NoTouchRecyclerView view16,
      com.rentetia.baselibrary.weight.NoTouchRecyclerView view17,
      androidx.appcompat.widget.AppCompatImageView view18,
      android.widget.LinearLayout view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      androidx.constraintlayout.widget.ConstraintLayout view21,
      androidx.core.widget.NestedScrollView view22,
      android.view.View view23,
      unnamed.BaseSensorBinding view24) {
    // This must run first, because the ViewDataBinding constructor takes the root and the count of
    // observed local fields before any field here is set.
    super(bindingComponent, root, localFieldCount);
    this.cardTop = view0;
    this.cardTop4 = view1;
    this.cardBottom = view5;
    this.settingIcon = view2;
    this.mineCenter = view3;
    // findViewById searches the whole tree under root, so the member layout is found at any depth.
    // An id that is not there yields null, not an exception.
    View layoutMemberView = root.findViewById(R.id.layoutMember);
    // bind is only called on a view that was found, so a layout without that id leaves
    // layoutMember null instead of failing. Callers must check it for null.
    this.layoutMember = (layoutMemberView != null) ? unnamed.FragmentHomeMineLayoutMemberBinding.bind(layoutMemberView) : null;
    this.cardMineTutors = view4;
    this.cardMineProject = view6;
    this.mineItem = view7;
    this.mineCenter2 = view8;
    // The field named view1 is the FrameLayout from parameter view9, not parameter view1, which
    // went to cardTop4.
    this.view1 = view9;
    this.titleBar = view10;
    this.mineCenterBanner = view11;
    this.mineLoginView = view12;
    this.mineCenterPay = view13;
    this.loadingView = view14;
    this.tvTutorsName = view15;
    this.tvProjectName = view16;
    this.tvWorkName = view17;
    this.tvHistoryLeft = view18;
    this.tvHistory = view19;
    this.tvHistoryMiddle = view20;
    this.constraintLayout = view21;
    this.scrollView = view22;
    this.vTop = view23;
    this.baseSensor = view24;
  }
}
