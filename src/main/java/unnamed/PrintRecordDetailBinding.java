/*
 * Holds the views of the m_cs_activity_print_record_detail layout and builds itself from that
 * layout. The public final fields keep many text views, groups and constraint layouts, plus a
 * list, a scroll view, a view-stub proxy and two included bindings. Each field is fixed at
 * construction. inflate(inflater) passes the default binding component to the two-argument form.
 * That form inflates the layout through ViewDataBinding.inflateInternal and casts the result.
 * Fields that are ConstraintLayout Groups control whole sections at once. The stub-backed field
 * gives views only after its stub has been inflated.
 */
package unnamed;

import androidx.databinding.ViewStubProxy;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;

import com.rentetia.modulecloudslice.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public abstract class PrintRecordDetailBinding extends androidx.databinding.ViewDataBinding {

  public final View divider;
  public final ConstraintLayout contentLayout;
  public final AppCompatTextView titleText;
  /**
   * Setting a Group's visibility sets it on every view it references, so each section is shown or
   * hidden through its Group instead of view by view.
   */
  public final Group titleGroup;
  public final AppCompatTextView dateText;
  public final AppCompatTextView timeText;
  public final Group detailGroup;
  public final AppCompatTextView nameText;
  public final AppCompatTextView codeText;
  public final ConstraintLayout infoLayout;
  /**
   * A ViewStubProxy wraps a ViewStub. The views behind it exist only once the stub is inflated,
   * and its binding is null before that, so check isInflated or inflate it before use.
   */
  public final ViewStubProxy toolbarBinding;
  public final Group emptyGroup;
  public final AppCompatTextView statusText;
  public final AppCompatTextView durationText;
  public final Group progressGroup;
  public final AppCompatTextView costText;
  public final AppCompatTextView totalText;
  public final RecyclerView recyclerView;
  public final AppCompatTextView countText;
  public final AppCompatTextView unitText;
  public final ConstraintLayout footerLayout;
  public final ConstraintLayout headerLayout;
  public final AppCompatImageView statusIcon;
  public final AppCompatTextView remarkText;
  public final AppCompatTextView remarkLabel;
  public final AppCompatTextView printerText;
  /**
   * Included-layout binding; its own fields give access to the views inside it.
   */
  public final BottomBarBinding2 printerBinding;
  public final LinearLayout photoContainer;
  public final AppCompatImageView shareIcon;
  public final AppCompatTextView shareText;
  public final AppCompatTextView copyText;
  public final LinearLayout actionBar;
  public final NestedScrollView scrollView;
  public final AppCompatTextView emptyText;
  public final LinearLayout bottomBar;
  public final ConstraintLayout reportLayout;
  public final Group reportGroup;
  public final AppCompatTextView reportText;
  public final AppCompatTextView reportTitle;
  public final QMUIRadiusImageView2 avatarImage;
  public final AppCompatTextView avatarName;
  /**
   * Included title bar, held apart from the stub-backed toolbarBinding and already present once
   * the layout is inflated.
   */
  public final CommonTitleBarBinding includedToolbar;
  public final LinearLayout extraContainer;
  public final AppCompatTextView extraText;
  public final AppCompatTextView extraLabel;
  public final AppCompatTextView extraValue;

  public PrintRecordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ConstraintLayout contentLayout, AppCompatTextView titleText,
      Group titleGroup, AppCompatTextView dateText, AppCompatTextView timeText,
      Group detailGroup, AppCompatTextView nameText, AppCompatTextView codeText,
      ConstraintLayout infoLayout, ViewStubProxy toolbarBinding, Group emptyGroup,
      AppCompatTextView statusText, AppCompatTextView durationText, Group progressGroup,
      AppCompatTextView costText, AppCompatTextView totalText, RecyclerView recyclerView,
      AppCompatTextView countText, AppCompatTextView unitText, ConstraintLayout footerLayout,
      ConstraintLayout headerLayout, AppCompatImageView statusIcon, AppCompatTextView remarkText,
      AppCompatTextView remarkLabel, AppCompatTextView printerText, BottomBarBinding2 printerBinding,
      LinearLayout photoContainer, AppCompatImageView shareIcon, AppCompatTextView shareText,
      AppCompatTextView copyText, LinearLayout actionBar, NestedScrollView scrollView,
      AppCompatTextView emptyText, LinearLayout bottomBar, ConstraintLayout reportLayout,
      Group reportGroup, AppCompatTextView reportText, AppCompatTextView reportTitle,
      QMUIRadiusImageView2 avatarImage, AppCompatTextView avatarName,
      CommonTitleBarBinding includedToolbar, LinearLayout extraContainer,
      AppCompatTextView extraText, AppCompatTextView extraLabel, AppCompatTextView extraValue) {
    // localFieldCount tells ViewDataBinding how many observable local fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    // Arguments are stored as passed, in parameter order. The fields are final, so the references
    // can't change after construction.
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.titleGroup = titleGroup;
    this.dateText = dateText;
    this.timeText = timeText;
    this.detailGroup = detailGroup;
    this.nameText = nameText;
    this.codeText = codeText;
    this.infoLayout = infoLayout;
    this.toolbarBinding = toolbarBinding;
    this.emptyGroup = emptyGroup;
    this.statusText = statusText;
    this.durationText = durationText;
    this.progressGroup = progressGroup;
    this.costText = costText;
    this.totalText = totalText;
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.unitText = unitText;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.statusIcon = statusIcon;
    this.remarkText = remarkText;
    this.remarkLabel = remarkLabel;
    this.printerText = printerText;
    this.printerBinding = printerBinding;
    this.photoContainer = photoContainer;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.copyText = copyText;
    this.actionBar = actionBar;
    this.scrollView = scrollView;
    this.emptyText = emptyText;
    this.bottomBar = bottomBar;
    this.reportLayout = reportLayout;
    this.reportGroup = reportGroup;
    this.reportText = reportText;
    this.reportTitle = reportTitle;
    this.avatarImage = avatarImage;
    this.avatarName = avatarName;
    this.includedToolbar = includedToolbar;
    this.extraContainer = extraContainer;
    this.extraText = extraText;
    this.extraLabel = extraLabel;
    this.extraValue = extraValue;
  }

  /**
   * Uses the DataBindingComponent currently set as the default in DataBindingUtil.
   */
  public static PrintRecordDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller pass an explicit DataBindingComponent to the generated binding.
   */
  @Deprecated
  public static PrintRecordDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and false attach mean the root gets no layout params from a parent; the caller
    // must add it or set it as content.
    return (PrintRecordDetailBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
        R.layout.m_cs_activity_print_record_detail, null, false, component);
  }
}
