package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.m.group.R;

public class CrownModelItemBinding extends CrownModelItemBindingBase {

    public static final androidx.databinding.i.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 must match bindings[1] and bindings[2] below; slot 0 is the root layout.
        sViewsWithIds.put(R.id.crownIv, 1);
        sViewsWithIds.put(R.id.modelThumbIv, 2);
    }
    // views
    public final ConstraintLayout rootLayout;

    /**
     * -1 sets every dirty bit until the constructor's call to C() resets the flags to 1.
     */
    public long mDirtyFlags = -1L;

    public CrownModelItemBinding(BindingComponent bindingComponent, View view) {
        // 3 is the total number of view slots: the root plus the two id-mapped views.
        this(bindingComponent, view, androidx.databinding.i.F(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public CrownModelItemBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0 
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        Q(root);
        C();
    }

    @Override
    public void l() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

    @Override
    public void C() {
        synchronized(this) {
                // A single dirty bit is used; C() sets it before calling K().
                mDirtyFlags = 1L;
        }
        K();
    }

    @Override
    public boolean A() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean G(int localFlag, Object obj, int index) {
        // There are no observable fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    public boolean R(int variableId, Object variable) {
        return true;
    }
}
