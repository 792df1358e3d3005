/*
 * Holds the views of a sort and filter layout for data binding. The constructor hands the binding
 * component, root view and local field count to ViewDataBinding and keeps each supplied view in a
 * public final field.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no methods of its own; what ViewDataBinding leaves abstract, such as executeBindings,
 * is left to subclasses.
 */
public abstract class SortFilterBaseBinding extends ViewDataBinding {

    public final ConstraintLayout containerLayout;
    public final LinearLayoutCompat toolbarLayout;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout filterLayout;
    public final ConstraintLayout footerLayout;

    public final AppCompatTextView titleText;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final AppCompatTextView actionText;
    public final AppCompatImageView iconView;
    public final AppCompatImageView closeIconView;
    public final AppCompatImageView arrowIconView;
    public final AppCompatImageView infoIconView;

    /**
     * The parameter order differs from the field order, and several parameters share a type, so
     * swapped views of one type would compile and bind the wrong widgets.
     */
    public SortFilterBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout containerLayout,
                                 ConstraintLayout headerLayout,
                                 LinearLayoutCompat toolbarLayout, AppCompatImageView iconView,
                                 AppCompatImageView closeIconView, ConstraintLayout filterLayout,
                                 AppCompatImageView arrowIconView, AppCompatTextView titleText,
                                 ConstraintLayout footerLayout, AppCompatImageView infoIconView,
                                 AppCompatTextView primaryText,
                                 AppCompatTextView secondaryText, AppCompatTextView actionText) {
        // localFieldCount tells ViewDataBinding how many observable fields a subclass may
        // register.
        super(bindingComponent, root, localFieldCount);

        // Each view is stored as given, with no check, so a null from the caller stays null.
        this.containerLayout = containerLayout;
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.iconView = iconView;
        this.closeIconView = closeIconView;
        this.filterLayout = filterLayout;
        this.arrowIconView = arrowIconView;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.infoIconView = infoIconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.actionText = actionText;
    }
}
