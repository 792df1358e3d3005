/*
 * Binds an AIDetectionItemBean's title into an item layout through Android data binding.
 * Construction maps the layout's four bound views into an array, passes the check image, title
 * text and layer to the base class, and marks everything dirty. Setting the item raises a dirty
 * bit and requests a rebind. executeBindings then takes and clears the bits and writes the title
 * when the item bit or the full-invalidation bit is set. The dirty bits are read and written only
 * while synchronized on the binding itself.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean;

public class AiDetectionItemBinding extends AiDetectionItemBindingBase {
    public final ConstraintLayout rootLayout;
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.aiCheckBox, 2);
        sparseIntArray.put(R.id.layer, 3);
    }

    public AiDetectionItemBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots: 0 is the root layout, 1 the title, 2 the check image and 3 the layer.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public AiDetectionItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[1], (Layer) bindings[3]);
        // invalidateAll below overwrites this with bit 2, so the first pass is a full refresh.
        this.mDirtyFlags = -1L;
        this.titleTv.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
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
            // Bit 2 is the full-invalidation bit; the mask of 3 in executeBindings includes it, so
            // the title is rewritten even when no item was set.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the item variable is accepted; any other ID returns false.
        if (BR2.item != variableId) {
            return false;
        }
        setItem((AIDetectionItemBean) variable);
        return true;
    }

    @Override
    public void setItem(AIDetectionItemBean aIDetectionItemBean) {
        this.mItem = aIDetectionItemBean;
        synchronized (this) {
            // Bit 1 marks the item as changed.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR2.item);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String title = null;
        // Taking and clearing the bits under the lock means a change made during binding sets
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AIDetectionItemBean aIDetectionItemBean = this.mItem;
        // Mask 3 is item bit 1 plus invalidation bit 2; for example, flags of 2 after construction
        // give itemDirty 2, so the title is written, as null if there is no item.
        long itemDirty = 3 & dirtyFlags;
        if (itemDirty != 0 && aIDetectionItemBean != null) {
            title = aIDetectionItemBean.getTitle();
        }
        if (itemDirty != 0) {
            TextViewBindingAdapters.setTextIfChanged(this.titleTv, title);
        }
    }
}
