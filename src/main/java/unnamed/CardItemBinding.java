/*
 * Abstract data-binding type for a card list item, exposing its card container, icon and arrow
 * images, and title and subtitle text views.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

public abstract class CardItemBinding extends androidx.databinding.ViewDataBinding {
    public final CardView cardView;
    public final AppCompatImageView ivArrow;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvTitle;

  /**
   * The parameter order (icon, arrow, title, subtitle, card) differs from the field declaration
   * order, so callers must pass views in this parameter order.
   */
  public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         AppCompatImageView ivIcon, AppCompatImageView ivArrow, AppCompatTextView tvTitle,
                         AppCompatTextView tvSubTitle, CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivArrow = ivArrow;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubTitle;
    this.cardView = cardView;
  }
}
