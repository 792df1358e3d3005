/*
 * Data-binding class for the m_model_fragment_add_child layout. It holds final references to its
 * NestedScrollView, header and footer layouts, back button, text views, containers, action bar and
 * RecyclerView, plus the binding of an included layout. inflate forwards to inflateInternal with
 * the default binding component. That method inflates the layout against the caller's parent and
 * casts the result to this class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulemodel.R;

public abstract class ModelFragmentAddChildBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final NestedScrollView scrollView;

    public final AppCompatImageView backButton;

    public final ConstraintLayout headerLayout;

    public final ConstraintLayout footerLayout;

    public final AppCompatTextView titleText;

    /**
     * The included layout keeps its own binding type, reached through this field instead of a
     * view.
     */
    public final IncludedContentBinding contentBinding;

    public final FrameLayout emptyContainer;

    public final LinearLayout actionBar;

    public final AppCompatTextView nameText;

    public final AppCompatTextView descriptionText;

    public final FrameLayout bottomContainer;

    public final AppCompatTextView priceText;

    public final AppCompatTextView countText;
    public final RecyclerView recyclerView;
    public final AppCompatTextView hintText;

    public final AppCompatTextView submitText;

    /**
     * After the three ViewDataBinding arguments, the views follow field declaration order. Many
     * are AppCompatTextView or ConstraintLayout, so swapping two of the same type would compile
     * yet bind the wrong views.
     */
    public ModelFragmentAddChildBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, NestedScrollView scrollView, AppCompatImageView backButton, ConstraintLayout headerLayout, ConstraintLayout footerLayout, AppCompatTextView titleText, IncludedContentBinding contentBinding, FrameLayout emptyContainer, LinearLayout actionBar, AppCompatTextView nameText, AppCompatTextView descriptionText, FrameLayout bottomContainer, AppCompatTextView priceText, AppCompatTextView countText, RecyclerView recyclerView, AppCompatTextView hintText, AppCompatTextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.contentBinding = contentBinding;
        this.emptyContainer = emptyContainer;
        this.actionBar = actionBar;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
        this.bottomContainer = bottomContainer;
        this.priceText = priceText;
        this.countText = countText;
        this.recyclerView = recyclerView;
        this.hintText = hintText;
        this.submitText = submitText;
    }

    /**
     * root gives layout parameters for the inflated root. attachToRoot true adds the root to it at
     * once, while false leaves adding it to the caller.
     */
    public static ModelFragmentAddChildBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ModelFragmentAddChildBinding.inflateInternal(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ModelFragmentAddChildBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the layout's generated binding is not this class
        // or a subclass.
        return (ModelFragmentAddChildBinding)ViewDataBinding.inflateInternal(inflater, R.layout.m_model_fragment_add_child, root, attachToRoot, component);
    }
}
