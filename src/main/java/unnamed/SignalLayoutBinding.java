/*
 * Binds a fixed signal-status layout that has no variables or observable fields to bind. The
 * constructor maps the root and seven views with ids into an 8-slot array, passes slots 1–7 to the
 * superclass and keeps slot 0 as the root. The dirty flag starts set, is reset by invalidateAll,
 * and is cleared by executeBindings, which has nothing else to do.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.DonutProgress;
import androidx.databinding.DataBindingComponent;

public class SignalLayoutBinding extends BaseSignalLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot map for mapBindings; slot 0, the root, has no entry.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftLayout, 1);
        sViewsWithIds.put(R.id.tipTv, 2);
        sViewsWithIds.put(R.id.tipTv2, 3);
        sViewsWithIds.put(R.id.spaceView, 4);
        sViewsWithIds.put(R.id.bgView, 5);
        sViewsWithIds.put(R.id.signalProgressView, 6);
        sViewsWithIds.put(R.id.comTv, 7);
    }

    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    public SignalLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root plus the seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public SignalLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields. The casts follow the superclass parameter order, not slot
        // order, so a new id must also be mapped here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (DonutProgress) bindings[6]
            , (Space) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root tag after mapping; setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Uses the same lock as hasPendingBindings and invalidateAll, so flag reads and writes
        // don't interleave.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int localFeildId, Object object) {
        return true;
    }

}
