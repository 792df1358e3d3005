/*
 * Data binding for a device-group summary row: three fixed labels with a colon appended, and the
 * offline, running and ready counts of a DeviceGroupBean shown as text. Setting the group sets a
 * dirty bit and requests a rebind. executeBindings later takes and clears the dirty bits under the
 * object's lock and writes only the views those bits cover. The constructor takes each view from
 * the mapBindings array by a fixed index.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceGroupBean;

public class DeviceGroupCountBinding extends BaseDataBinding2 {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block; maps layout IDs to bindings indexes 7 to 11, which the
     * constructor passes to the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: deviceGroup changed, bit 1: static labels need binding
    public long mDirtyFlags = -1L;
    public final androidx.appcompat.widget.AppCompatTextView offlineCountText;
    public final androidx.appcompat.widget.AppCompatTextView offlineLabel;
    public final androidx.appcompat.widget.AppCompatTextView onlineLabel;
    public final androidx.appcompat.widget.AppCompatTextView readyCountText;
    public final androidx.appcompat.widget.AppCompatTextView runningCountText;
    public final androidx.appcompat.widget.AppCompatTextView taskLabel;

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            long l = this.mDirtyFlags;
            return l != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 1 is set, yet the counts are refreshed too, because executeBindings treats
            // either bit as a reason to rebuild them.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int n, Object object) {
        // Only the deviceGroup variable ID is handled; any other ID returns false.
        if (BR2.deviceGroup != n) {
            return false;
        }
        this.setDeviceGroup((DeviceGroupBean)object);
        return true;
    }

    @Override
    public void setDeviceGroup(DeviceGroupBean deviceGroupBean) {
        this.deviceGroup = deviceGroupBean;
        synchronized(this) {
            // OR-ing keeps a pending label refresh in bit 1.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR2.deviceGroup);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long l;
        synchronized(this) {
            // Reading and clearing together under the lock means a setDeviceGroup during this pass
            // sets bits for the next pass instead of losing them.
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DeviceGroupBean deviceGroup = this.deviceGroup;
        // Mask 3 covers both bits: flags 2 after invalidateAll give 2, so counts are rebuilt along
        // with the labels.
        long countFlags = l & 3L;
        String offlineCount;
        String runningCount;
        String readyCount;
        if (countFlags != 0L) {
            int offline;
            int running;
            int ready;
            if (deviceGroup != null) {
                offline = deviceGroup.getOfflineCount();
                running = deviceGroup.getRunningCount();
                ready = deviceGroup.getReadyCount();
            } else {
                offline = 0;
                ready = 0;
                running = 0;
            }
            offlineCount = String.valueOf(offline);
            runningCount = String.valueOf(running);
            readyCount = String.valueOf(ready);
        } else {
            offlineCount = null;
            readyCount = null;
            runningCount = null;
        }
        if ((l & 2L) != 0L) {
            // Each label is a string resource with a colon appended, written only when bit 1 is
            // set.
            TextViewBindingAdapters.setTextIfChanged(this.taskLabel, this.taskLabel.getResources().getString(R.string.m_devices_task_1) + ":");
            TextViewBindingAdapters.setTextIfChanged(this.onlineLabel, this.onlineLabel.getResources().getString(R.string.m_devices_text_online) + ":");
            TextViewBindingAdapters.setTextIfChanged(this.offlineLabel, this.offlineLabel.getResources().getString(R.string.m_devices_text_offline) + ":");
        }
        if (countFlags != 0L) {
            TextViewBindingAdapters.setTextIfChanged(this.runningCountText, runningCount);
            TextViewBindingAdapters.setTextIfChanged(this.readyCountText, readyCount);
            TextViewBindingAdapters.setTextIfChanged(this.offlineCountText, offlineCount);
        }
    }

    public DeviceGroupCountBinding(DataBindingComponent component, View view) {
        // Twelve slots: 0 to 6 are the root and the tagged text views, 7 to 11 the views from
        // sViewsWithIds.
        this(component, view, mapBindings(component, view, 12, sIncludes, sViewsWithIds));
    }

    public DeviceGroupCountBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (AppCompatImageView)bindings[7], (ConstraintLayout)bindings[0], (LinearLayout)bindings[9], (LinearLayout)bindings[10], (LinearLayout)bindings[11], (AppCompatTextView)bindings[8]);
        this.rootLayout.setTag(null);
        this.taskLabel = (androidx.appcompat.widget.AppCompatTextView)bindings[1];
        this.taskLabel.setTag(null);
        this.runningCountText = (androidx.appcompat.widget.AppCompatTextView)bindings[2];
        this.runningCountText.setTag(null);
        this.onlineLabel = (androidx.appcompat.widget.AppCompatTextView)bindings[3];
        this.onlineLabel.setTag(null);
        this.readyCountText = (androidx.appcompat.widget.AppCompatTextView)bindings[4];
        this.readyCountText.setTag(null);
        this.offlineLabel = (androidx.appcompat.widget.AppCompatTextView)bindings[5];
        this.offlineLabel.setTag(null);
        this.offlineCountText = (androidx.appcompat.widget.AppCompatTextView)bindings[6];
        this.offlineCountText.setTag(null);
        this.setRootTag(view);
        // Schedules the first binding so labels and counts get filled in.
        this.invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = sViewsWithIds;
        int n = R.id.iconTv;
        sparseIntArray.put(n, 7);
        sparseIntArray = sViewsWithIds;
        n = R.id.titleTv;
        sparseIntArray.put(n, 8);
        sparseIntArray = sViewsWithIds;
        n = R.id.li1;
        sparseIntArray.put(n, 9);
        sparseIntArray = sViewsWithIds;
        n = R.id.li2;
        sparseIntArray.put(n, 10);
        sparseIntArray = sViewsWithIds;
        n = R.id.li3;
        sparseIntArray.put(n, 11);
    }
}
