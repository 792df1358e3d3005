/*
 * Data-binding class for the m_cs_layout_print_file_show_name layout. It keeps final references to
 * the layout's two constraint layouts, five text views and a Flow helper. Its static inflate
 * methods create the view tree and its binding together.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.modulecloudslice.R;

public abstract class PrintFileShowNameBinding extends androidx.databinding.ViewDataBinding {

    public final ConstraintLayout mainLayout;

    public final ConstraintLayout secondaryLayout;

    public final AppCompatTextView titleTv;

    public final AppCompatTextView subtitleTv;

    public final AppCompatTextView hintTv;

    public final AppCompatTextView sizeTv;

    public final AppCompatTextView nameTv;

    public final Flow flowLayout;

    public PrintFileShowNameBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount,
                                       ConstraintLayout mainLayout, ConstraintLayout secondaryLayout, AppCompatTextView titleTv,
                                       AppCompatTextView subtitleTv, AppCompatTextView hintTv, AppCompatTextView sizeTv,
                                       AppCompatTextView nameTv, Flow flowLayout) {
        // The root view and local field count go to ViewDataBinding before the view fields are
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLayout = mainLayout;
        this.secondaryLayout = secondaryLayout;
        this.titleTv = titleTv;
        this.subtitleTv = subtitleTv;
        this.hintTv = hintTv;
        this.sizeTv = sizeTv;
        this.nameTv = nameTv;
        this.flowLayout = flowLayout;
    }

    public static PrintFileShowNameBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PrintFileShowNameBinding inflate(LayoutInflater inflater, java.lang.Object _bindingComponent) {
        // Inflates with no parent and attachToParent false, so the returned root is unattached and
        // the caller must add it to a view group. The cast holds because inflateInternal builds
        // the binding class mapped to this layout.
        return (PrintFileShowNameBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_layout_print_file_show_name, null, false, _bindingComponent);
    }
}
