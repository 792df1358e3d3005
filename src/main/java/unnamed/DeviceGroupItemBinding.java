/*
 * Binds a DeviceGroupBean to a group item layout with Android data binding, showing the group name
 * and a formatted device count. Construction maps five views, passes the icon, content layout,
 * name text and select icon to the base class, keeps the count view itself, and marks everything
 * dirty. Setting the bean raises bit 2 and requests a rebind. executeBindings takes and clears the
 * bits under the object's lock and refreshes both texts when bit 2 or the full-invalidation bit 4
 * is set. A whole-object change notification from the observed view model raises bit 1.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceGroupBean;

public class DeviceGroupItemBinding extends DeviceGroupItemBindingBase {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final AppCompatTextView groupCountView;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iconIv, 3);
        sparseIntArray.put(R.id.selectIv, 4);
    }

    public DeviceGroupItemBinding(DataBindingComponent bindingComponent, View view) {
        // Five slots: 0 is the content layout, 1 the name, 2 the count, 3 the icon and 4 the
        // select icon.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public DeviceGroupItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The third argument, 1, is the number of observable local fields the base class tracks.
        super(bindingComponent, view, 1, (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[1], (AppCompatImageView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.contentLayout.setTag(null);
        AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[2];
        this.groupCountView = appCompatTextView;
        appCompatTextView.setTag(null);
        this.groupNameTv.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onFieldChange(DeviceGroupViewModel2 deviceGroupViewModel, int fieldId) {
        // Only a notification for all properties marks the binding dirty; a change to a single
        // property returns false.
        if (fieldId != BR2._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is set; the mask of 6 in executeBindings includes it, so a full
            // invalidation rewrites both texts.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled, and its object is treated as the view model.
        if (localFieldId != 0) {
            return false;
        }
        return onFieldChange((DeviceGroupViewModel2) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The bean and the view model are the two accepted variables; any other ID returns false.
        if (BR2.bean == variableId) {
            setBean((DeviceGroupBean) variable);
            return true;
        }
        if (BR2.viewModel == variableId) {
            setViewModel((DeviceGroupViewModel2) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBean(DeviceGroupBean deviceGroupBean) {
        this.mBean = deviceGroupBean;
        synchronized (this) {
            // Bit 2 marks the bean as changed.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR2.bean);
        super.requestRebind();
    }

    public void setViewModel(DeviceGroupViewModel2 deviceGroupViewModel2) {
        this.mViewModel = deviceGroupViewModel2;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String groupName;
        String countText;
        // Taking and clearing the bits under the lock means changes made during binding set fresh
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DeviceGroupBean deviceGroupBean = this.mBean;
        // Mask 6 is bean bit 2 plus invalidation bit 4; for example, flags of 4 after construction
        // give beanDirty 4, so both texts are written.
        long beanDirty = dirtyFlags & 6;
        if (beanDirty != 0) {
            String name = null;
            int deviceCount;
            // With no bean the name stays null and the count falls back to 0.
            if (deviceGroupBean != null) {
                name = deviceGroupBean.getName();
                deviceCount = deviceGroupBean.getDeviceCount();
            } else {
                deviceCount = 0;
            }
            // The count string resource is formatted with the device count as its argument, using
            // the count view's resources.
            countText = this.groupCountView.getResources().getString(R.string.m_devices_dialog_group_count, Integer.valueOf(deviceCount));
            groupName = name;
        } else {
            groupName = null;
            countText = null;
        }
        if (beanDirty != 0) {
            TextViewBindingAdapters.setTextIfChanged(this.groupCountView, countText);
            TextViewBindingAdapters.setTextIfChanged(this.groupNameTv, groupName);
        }
    }
}
