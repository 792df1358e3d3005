package unnamed;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Forwards checked-change events, together with a fixed id, to one
 * CheckedChangeCallback and reports them to the Sensors Data click tracker.
 */
public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {

    public final int mPosition;
    public final CheckedChangeCallback mListener;

    /**
     * position is fixed here and sent with every event, so one callback can serve several buttons.
     */
    public CheckedChangeForwarder(CheckedChangeCallback listener, int position) {
        this.mListener = listener;
        this.mPosition = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The callback runs before tracking. If it throws, the event is not reported to the
        // tracker.
        mListener.onItemChecked(mPosition, compoundButton, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    /**
     * Receives the checked changes forwarded by a CheckedChangeForwarder.
     */
    public interface CheckedChangeCallback {

        void onItemChecked(int position, CompoundButton itemBinding, boolean isChecked);
    }
}
