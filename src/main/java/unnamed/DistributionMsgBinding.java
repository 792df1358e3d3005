/*
 * Base binding for the distribution-message layout, exposing its checkbox, frame, title text, root
 * and included title bar as fields set once in the constructor. inflate uses the default binding
 * component. inflateWithComponent inflates without a parent and without attaching, so the caller
 * must add the root view to a container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.R;

public abstract class DistributionMsgBinding extends ViewDataBinding {
    public final CheckBox mDevicesCheckbox;
    public final FrameLayout frameLayout;
    public final ConstraintLayout rootLayout;
    public final CommonTitleBarBinding includedView;
    public final AppCompatTextView titleText;

    /**
     * The int goes straight to ViewDataBinding. The fields are assigned in a different order from
     * the parameters, so check names, not positions, when editing.
     */
    public DistributionMsgBinding(Object obj, View view, int i, ConstraintLayout rootLayout, CheckBox mDevicesCheckbox, FrameLayout frameLayout, AppCompatTextView titleTextView, CommonTitleBarBinding includedView) {
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.mDevicesCheckbox = mDevicesCheckbox;
        this.frameLayout = frameLayout;
        this.titleText = titleTextView;
        this.includedView = includedView;
    }

    public static DistributionMsgBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DistributionMsgBinding inflateWithComponent(LayoutInflater inflater, Object object) {
        return (DistributionMsgBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_devices_activity_distribution_msg, null, false, object);
    }
}
