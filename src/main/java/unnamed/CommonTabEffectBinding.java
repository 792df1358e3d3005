/*
 * Data-binding class for the common_tab_effect layout. It holds final references to a header view,
 * a QMUIFrameLayout content area, a title, a divider, left and right panels, a tab container, an
 * indicator, a tab list and a SeekBar. inflate forwards to inflateInternal with the default
 * binding component, and the caller chooses the parent and whether to attach.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.weights.R;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

public abstract class CommonTabEffectBinding extends ViewDataBinding {

    public final View headerView;

    public final QMUIFrameLayout contentLayout;

    public final AppCompatTextView titleText;
    public final View dividerView;
    public final ConstraintLayout leftPanel;

    public final ConstraintLayout rightPanel;

    public final FrameLayout tabContainer;

    public final View indicatorView;

    public final RecyclerView tabList;
    public final SeekBar progressBar;

    /**
     * After the three ViewDataBinding arguments, each view is stored unchanged in field
     * declaration order. Several arguments are of type View, so a wrong order would compile
     * silently.
     */
    public CommonTabEffectBinding(Object _bindingComponent, View _root, int _localFieldCount, View headerView, QMUIFrameLayout contentLayout, AppCompatTextView titleText, View dividerView, ConstraintLayout leftPanel, ConstraintLayout rightPanel, FrameLayout tabContainer, View indicatorView, RecyclerView tabList, SeekBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.tabContainer = tabContainer;
        this.indicatorView = indicatorView;
        this.tabList = tabList;
        this.progressBar = progressBar;
    }

    /**
     * root supplies layout parameters for the inflated root, and attachToRoot decides whether the
     * view is added to root right away.
     */
    public static CommonTabEffectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return CommonTabEffectBinding.inflateInternal(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommonTabEffectBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the binding generated for common_tab_effect is not
        // this class or a subclass.
        return (CommonTabEffectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.common_tab_effect, root, attachToRoot, component);
    }
}
