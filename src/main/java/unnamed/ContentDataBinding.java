/*
 * Data-binding base class that keeps the layout's root container, title text view and icon image
 * view as public final fields. Its constructor passes the binding component, root view and local
 * field count to ViewDataBinding, then stores the three views.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ContentDataBinding extends androidx.databinding.ViewDataBinding {

    public final ConstraintLayout container;

    public final AppCompatTextView titleView;

    public final AppCompatImageView iconView;

    public ContentDataBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, AppCompatTextView titleView, AppCompatImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.iconView = iconView;
    }

}
