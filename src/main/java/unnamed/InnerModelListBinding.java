/*
 * Data-binding class for the m_cs_layout_inner_model_list layout, keeping final references to its
 * header, list and footer views. inflate creates the layout without a parent through
 * ViewDataBinding.inflateInternal. Most views arrive through the constructor, while two more are
 * looked up by id on the root view when the binding is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulecloudslice.R;

public abstract class InnerModelListBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public final AppCompatTextView descView;

    public final AppCompatImageView closeIconView;

    public final ConstraintLayout topLayout;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView nameView;

    public final RecyclerView listView;

    public final ConstraintLayout bottomLayout;

    public final AppCompatTextView infoView;

    public final AppCompatTextView subtitleView;

    /** The VIP add button and the failed-models tip that ModelSliceListPanel reads, found by id. */
    public final LinearLayout vipAddLayout;

    public final View failTipLayout;

    public InnerModelListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleView, AppCompatImageView iconView,
            ConstraintLayout topLayout, AppCompatTextView subtitleView, RecyclerView listView,
            ConstraintLayout bottomLayout, AppCompatTextView infoView,
            AppCompatImageView closeIconView, AppCompatTextView nameView,
            AppCompatTextView descView, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.topLayout = topLayout;
        this.subtitleView = subtitleView;
        this.listView = listView;
        this.bottomLayout = bottomLayout;
        this.infoView = infoView;
        this.closeIconView = closeIconView;
        this.nameView = nameView;
        this.descView = descView;
        this.rootLayout = rootLayout;
        // findViewById returns null when the layout has no view with that id, so both of these
        // fields can be null and must be checked before use.
        this.vipAddLayout = _root.findViewById(R.id.vipAddLayout);
        this.failTipLayout = _root.findViewById(R.id.failTipLayout);
    }

    public static InnerModelListBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component registered with DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InnerModelListBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent and attachToParent false leave the root detached, so the caller must add
        // getRoot() to a container itself.
        return (InnerModelListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_layout_inner_model_list, null, false,
                bindingComponent);
    }
}
