/*
 * Click listener that stores an item position and passes it, with the clicked view, to a callback,
 * then reports the click to the Sensors Data tracking helper.
 */
package unnamed;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PositionClickListener implements View.OnClickListener {
    public final ItemClickCallback callback;
    public final int position;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
        // Tracking runs after the callback, so an exception from the callback skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
