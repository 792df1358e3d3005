/*
 * Abstract data-binding class for a list item layout, giving code direct references to the item's
 * image, text, icon, divider and group views. The generated subclass passes the views to the
 * constructor, which stores each once in a final field.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class GroupedItemBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout Group sets the visibility of all the views it references at once, so
     * toggling this and contentGroup switches whole sections of the item together.
     */
    public final Group placeholderGroup;

    public final AppCompatTextView titleText;

    public final Group contentGroup;

    public final AppCompatTextView footerText;

    public final AppCompatTextView countText;

    public final AppCompatImageView badgeIcon;

    public final AppCompatImageView coverImage;

    public final AppCompatTextView nameText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView timeText;

    public final AppCompatImageView playIcon;

    public final View divider;

    public final AppCompatImageView arrowIcon;

    /**
     * Parameter order differs from field order, so callers must match arguments by position, not
     * by the field layout.
     */
    public GroupedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Group placeholderGroup, AppCompatImageView coverImage, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView timeText, View divider,
            Group contentGroup, AppCompatTextView nameText, AppCompatTextView countText,
            AppCompatImageView badgeIcon, AppCompatImageView arrowIcon, AppCompatImageView playIcon,
            AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.placeholderGroup = placeholderGroup;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.divider = divider;
        this.contentGroup = contentGroup;
        this.nameText = nameText;
        this.countText = countText;
        this.badgeIcon = badgeIcon;
        this.arrowIcon = arrowIcon;
        this.playIcon = playIcon;
        this.footerText = footerText;
    }

}
