/*
 * Data-binding class for a filter dialog layout that exposes its root layout, card, list, close
 * button and three text views as fields. The constructor only stores views that a generated
 * subclass passes in after mapping the layout. Both inflate methods build the binding from
 * R.layout.m_model_dialog_home_filter_new with no parent and without attaching, so the caller must
 * add the returned root view to a window or parent itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;

import com.rentetia.baselibrary.R;

public abstract class DialogFilterBinding2 extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView closeButton;
    public final AppCompatTextView confirmText;
    public final ConstraintLayout rootLayout;
    public final RecyclerView filterList;
    public final CardView card;
    public final AppCompatTextView titleText;
    public final AppCompatTextView resetText;

    public DialogFilterBinding2(Object bindingComponent, View root, int i, ConstraintLayout rootLayout, CardView card, RecyclerView filterList, AppCompatImageView closeButton, AppCompatTextView titleText, AppCompatTextView resetText, AppCompatTextView confirmText) {
        super(bindingComponent, root, i);
        this.rootLayout = rootLayout;
        this.card = card;
        this.filterList = filterList;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.resetText = resetText;
        this.confirmText = confirmText;
    }

    public static DialogFilterBinding2 inflate(LayoutInflater inflater) {
        // Uses the default binding component registered with DataBindingUtil, so callers need not
        // pass one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFilterBinding2 inflate(LayoutInflater inflater, Object bindingComponent) {
        return (DialogFilterBinding2) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.m_model_dialog_home_filter_new, null, false, bindingComponent);
    }
}
