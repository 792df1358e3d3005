/*
 * Defines the data binding for a print-complete dialog layout, exposing its title, subtitle,
 * detail text, icon and two action buttons as fields. Static inflate methods build the binding
 * from the layout resource, and a generated subclass implements setClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.R;

public abstract class PrintCompleteDialogBinding extends ViewDataBinding {
    public final AppCompatTextView cancelButton;

    /**
     * Not set by the constructor; it stays null until a listener is supplied.
     */
    public View.OnClickListener clickListener;
    public final AppCompatTextView confirmButton;
    public final AppCompatTextView detailText;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    public abstract void setClickListener(View.OnClickListener onClickListener);

    @Deprecated
    public static PrintCompleteDialogBinding inflatePrintCompleteWithComponent(LayoutInflater inflater, Object component) {
        return (PrintCompleteDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_devices_dialog_print_complete, null, false, component);
    }

    /**
     * Uses DataBindingUtil's default component, so the result matches inflating with that
     * component directly.
     */
    public static PrintCompleteDialogBinding inflatePrintComplete(LayoutInflater inflater) {
        return inflatePrintCompleteWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The constructor stores each view in the field of the same role and leaves clickListener
     * unset.
     */
    public PrintCompleteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView confirmButton, AppCompatImageView iconImage, AppCompatTextView cancelButton, AppCompatTextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.confirmButton = confirmButton;
        this.iconImage = iconImage;
        this.cancelButton = cancelButton;
        this.detailText = detailText;
    }
}
