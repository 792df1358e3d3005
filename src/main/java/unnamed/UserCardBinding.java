/*
 * Abstract data binding that only stores the views of its layout, including one included-layout
 * binding, as handed in by a subclass constructor; it declares no variables and no inflate
 * methods.
 */
package unnamed;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.SixWayShapeView;
import com.rentetia.baselibrary.weight.UserLevelView;

public abstract class UserCardBinding extends ViewDataBinding {

  public final AppCompatTextView titleText;
  public final ConstraintLayout rootLayout;
  public final AppCompatImageView avatarImage;
  public final AppCompatImageView badgeImage;
  public final AppCompatImageView vipImage;
  public final AppCompatImageView genderImage;
  public final UserLevelView levelView;
  /**
   * A ConstraintLayout Group sets the visibility of all its referenced views together, so tagGroup
   * controls several views at once.
   */
  public final Group tagGroup;
  public final RecyclerView tagList;
  public final AppCompatTextView nameText;
  public final AppCompatTextView followText;
  public final ConstraintLayout actionLayout;
  /**
   * A binding of an included layout rather than a view; the included layout's views are reached
   * through it.
   */
  public final PosterShareBottomViewBinding headerBinding;
  public final SixWayShapeView shapeView;
  public final RecyclerView gridList;
  public final Space spacer;

  /**
   * Each argument is stored unchanged into the field of the same name, with no null checks, so the
   * subclass must pass views in exactly this parameter order.
   */
  public UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, ConstraintLayout rootLayout, AppCompatImageView avatarImage,
      AppCompatImageView badgeImage, AppCompatImageView vipImage, AppCompatImageView genderImage,
      UserLevelView levelView, Group tagGroup, RecyclerView tagList, AppCompatTextView nameText,
      AppCompatTextView followText, ConstraintLayout actionLayout, PosterShareBottomViewBinding headerBinding,
      SixWayShapeView shapeView, RecyclerView gridList, Space spacer) {
    // _localFieldCount goes to ViewDataBinding, which sizes its table of observed local fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.vipImage = vipImage;
    this.genderImage = genderImage;
    this.levelView = levelView;
    this.tagGroup = tagGroup;
    this.tagList = tagList;
    this.nameText = nameText;
    this.followText = followText;
    this.actionLayout = actionLayout;
    this.headerBinding = headerBinding;
    this.shapeView = shapeView;
    this.gridList = gridList;
    this.spacer = spacer;
  }
}
