/*
 * Binds a menu layout with two included sub-layouts, a title bar and a search item, plus five
 * other views found by id. The constructor maps the inflated tree into an 8-slot array, hands the
 * views to the base class, registers both includes as contained bindings and marks everything
 * dirty. A change reported by either include sets its own bit in dirtyFlags. hasPendingBindings
 * reads those bits and then asks both includes, and executeBindings clears the bits and runs the
 * includes' own bindings. setVariable stores nothing, so all binding work passes through the two
 * child bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class DevicesMenuBinding extends AbstractDevicesMenuBinding
{

    /**
     * Says which slots of the mapped array receive included layouts; filled in the static block.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to array slots 3 to 7, for views that have no binding of their own.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 marks the search item as changed, bit 2 the title bar and bit 4 a full invalidation;
     * zero means nothing is pending.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public DevicesMenuBinding(DataBindingComponent dataBindingComponent, View view)
    {
        // mapBindings walks the view tree into an array of 8: slot 0 is the root layout, slots 1
        // and 2 are the title bar and search item bindings, and slots 3 to 7 are the views listed
        // in viewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, includedLayouts, viewsWithIds));
    }

    public DevicesMenuBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // The 2 is the count of observed fields: index 0 is the search item and index 1 the title
        // bar, matching onFieldChange.
        super(dataBindingComponent, view, 2, (ConstraintLayout)aobj[4], (AppCompatImageView)aobj[7], (DevicesMenuSearchItemBinding)aobj[2], (AppCompatTextView)aobj[6], (FrameLayout)aobj[3], (AppCompatTextView)aobj[5], (CommonTitleBarBinding)aobj[1]);
        // Starts with every bit set; invalidateAll at the end narrows this to the
        // full-invalidation bit.
        dirtyFlags = -1L;
        // Registering the include lets its changes reach onFieldChange on this binding.
        setContainedBinding(searchItem);
        rootLayout = (ConstraintLayout)aobj[0];
        // Clears the tag mapBindings used to locate the root view.
        rootLayout.setTag(null);
        setContainedBinding(titleBar);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeIncludedSearchItem(DevicesMenuSearchItemBinding searchitembinding, int i)
    {
        // Only a whole-object change raises the flag; any other field id is reported as not
        // handled.
        if (i == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        } else
        {
            return false;
        }
    }

    private boolean onChangeIncludedTitleBar(CommonTitleBarBinding commontitlebarbinding, int i)
    {
        if (i == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 2L;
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
        // The includes are asked outside the lock, and only after this binding's own bits.
        if (titleBar.hasPendingBindings())
        {
            return true;
        }
        if (searchItem.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Assigns rather than ORs, so pending per-include bits are dropped; each include is
            // invalidated directly below instead.
            dirtyFlags = 4L;
        }
        titleBar.invalidateAll();
        searchItem.invalidateAll();
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int j)
    {
        // Field id 0 is the search item and 1 the title bar, in the order given to the
        // constructor; any other id returns false.
        switch (i) {
        default: 
            return false;

        case 0:
            return onChangeIncludedSearchItem((DevicesMenuSearchItemBinding)obj, j);

        case 1:
            return onChangeIncludedTitleBar((CommonTitleBarBinding)obj, j);
        }
    }

    @Override
    public boolean setVariable(int i, Object obj)
    {
        // Stores nothing and reports true for any variable id.
        return true;
    }

    @Override
    public void executeBindings()
    {
        synchronized (this) {
            // Flags are cleared before the includes run, so a change that arrives during their
            // update sets a fresh bit and is picked up on the next pass.
            dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(titleBar);
        ViewDataBinding.executeBindingsOn(searchItem);
    }

    static 
    {
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        // Both includes sit inside the root view at slot 0 and land in slots 1 and 2, each paired
        // by position with its layout resource.
        includedLayouts.setIncludes(0, new String[] {
            "common_title_bar", "m_devices_layout_menu_item_search"
        }, new int[] {
            1, 2
        }, new int[] {
            com.rentetia.baselibrary.R.layout.common_title_bar, com.rentetia.baselibrary.R.layout.m_devices_layout_menu_item_search
        });
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelFl, 3);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_devices_cl_hint, 4);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvTitle, 5);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_devices_textview11, 6);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_devices_imageview2, 7);
    }
}
