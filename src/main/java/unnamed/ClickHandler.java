package unnamed;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click listener a binding creates per clickable view; it hands the click back to the binding
 * with the source id given here, so one binding method serves all its views.
 */
public final class ClickHandler implements View.OnClickListener {
    public final OnClickListener listener;
    public final int sourceId;

    public ClickHandler(OnClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.listener.onClick(this.sourceId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnClickListener {
        void onClick(int sourceId, View view);
    }
}
