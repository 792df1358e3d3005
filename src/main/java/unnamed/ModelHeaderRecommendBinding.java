/*
 * Data-binding class for the m_model_header_recommend layout. It holds three ConstraintLayouts,
 * three image views and three text views as final fields. inflate forwards to inflateInternal with
 * the default binding component, and the caller picks the parent and attach mode.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.R;

public abstract class ModelHeaderRecommendBinding extends ViewDataBinding {

    public final ConstraintLayout firstLayout;

    public final ConstraintLayout secondLayout;

    public final ConstraintLayout thirdLayout;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final AppCompatImageView thirdIcon;

    public final AppCompatTextView firstText;

    public final AppCompatTextView secondText;

    public final AppCompatTextView thirdText;

    /**
     * The arguments run layouts, then icons, then texts, each in first, second, third order,
     * matching the field declarations. A reordering within one type would compile yet bind the
     * wrong views.
     */
    public ModelHeaderRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout firstLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatImageView thirdIcon, AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static ModelHeaderRecommendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ModelHeaderRecommendBinding.inflateInternal(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ModelHeaderRecommendBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the generated binding is not this class or a
        // subclass.
        return (ModelHeaderRecommendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.m_model_header_recommend, root, attachToRoot, component);
    }
}
