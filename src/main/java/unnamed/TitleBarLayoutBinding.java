/*
 * Binds a layout whose LinearLayout root holds an included title bar and one frame found by id.
 * The 3-slot mapped array gives the root at 0, the title bar binding at 1 and the frame at 2. A
 * change reported by the title bar sets bit 1 and a full invalidation sets bit 2. executeBindings
 * clears both and runs the title bar's bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class TitleBarLayoutBinding extends ActivityLogBinding
{

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 marks the title bar as changed and bit 2 a full invalidation; zero means nothing is
     * pending.
     */
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    public TitleBarLayoutBinding(DataBindingComponent dataBindingComponent, View view)
    {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, includedLayouts, viewsWithIds));
    }

    public TitleBarLayoutBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // The 1 is the single observed field, the title bar at field index 0.
        super(dataBindingComponent, view, 1, (FrameLayout)aobj[2], (CommonTitleBarBinding)aobj[1]);
        dirtyFlags = -1L;
        rootLayout = (LinearLayout)aobj[0];
        // Clears the tag mapBindings used to find the root view.
        rootLayout.setTag(null);
        setContainedBinding(titleBar);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeIncludedTitleBar(CommonTitleBarBinding commontitlebarbinding, int i)
    {
        // Only field id 0 raises the flag; any other id returns false.
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        } else
        {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Asked after this binding's own bits, outside the lock.
        if (titleBar.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Replaces any pending bit 1 with bit 2; the title bar is invalidated directly
            // instead.
            dirtyFlags = 2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int j)
    {
        // Field index 0 is the title bar; anything else returns false.
        switch (i) {
        default: 
            return false;

        case 0:
            return onChangeIncludedTitleBar((CommonTitleBarBinding)obj, j);
        }
    }

    @Override
    public boolean setVariable(int i, Object obj)
    {
        // Stores nothing and returns true for any id.
        return true;
    }

    @Override
    public void executeBindings()
    {
        synchronized (this) {
            // Cleared first, so a change during the title bar's update is kept for the next pass.
            dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(titleBar);
    }

    static 
    {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The one include sits in the root at slot 0 and fills slot 1.
        includedLayouts.setIncludes(0, new String[] {
            "common_title_bar"
        }, new int[] {
            1
        }, new int[] {
            0x7f0d0061
        });
        viewsWithIds = new SparseIntArray();
        // Puts the frame's id at slot 2.
        viewsWithIds.put(0x7f0a06ba, 2);
    }
}
