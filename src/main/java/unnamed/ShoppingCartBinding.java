/*
 * Binds a shopping cart layout that holds three included sub-layouts, a title bar, an add-tips
 * panel and a cart dialog, plus thirty-two views found by id. The constructor maps the tree into a
 * 36-slot array, passes the views to the base class, registers the three includes and invalidates
 * everything. A change from an include sets its own bit in dirtyFlags through onFieldChange.
 * hasPendingBindings checks those bits and then each include, and executeBindings clears them and
 * runs each include's bindings in turn. No variables are stored, so the includes carry all binding
 * work.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;

public class ShoppingCartBinding extends AbstractShoppingCartBinding
{

    /**
     * Slots 1, 2 and 3 of the mapped array hold the included layouts, as set in the static block.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to slots 4 to 35.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 is the cart dialog, bit 2 the title bar, bit 4 the add-tips panel and bit 8 a full
     * invalidation; zero means nothing is pending.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public ShoppingCartBinding(DataBindingComponent dataBindingComponent, View view)
    {
        // The array has 36 slots: 0 is the root, 1 the title bar binding, 2 the add-tips binding,
        // 3 the cart dialog binding, and 4 to 35 the views from viewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 36, includedLayouts, viewsWithIds));
    }

    public ShoppingCartBinding(DataBindingComponent dataBindingComponent, View view, Object aobj[])
    {
        // Arguments are picked by slot, not in slot order; for example, the first view passed
        // comes from slot 23 and the title bar binding from slot 1. The 3 is the count of observed
        // fields, indexed 0 cart dialog, 1 title bar and 2 add-tips, as onFieldChange expects.
        super(dataBindingComponent, view, 3, (ConstraintLayout)aobj[23], (ConstraintLayout)aobj[20], (ConstraintLayout)aobj[12], (ConstraintLayout)aobj[6], (Group)aobj[33], (ShoppingCartDialogBinding)aobj[3], (ShoppingAddTipsBinding)aobj[2], (ConstraintLayout)aobj[17], (AppCompatImageView)aobj[24], (AppCompatTextView)aobj[10], (AppCompatImageView)aobj[25], (AppCompatImageView)aobj[32], (AppCompatImageView)aobj[18], (AppCompatTextView)aobj[30], (AppCompatTextView)aobj[29], (AppCompatTextView)aobj[26], (AppCompatTextView)aobj[19], (AppCompatTextView)aobj[21], (AppCompatTextView)aobj[34], (AppCompatTextView)aobj[35], (AppCompatTextView)aobj[31], (AppCompatTextView)aobj[15], (AppCompatTextView)aobj[14], (AppCompatTextView)aobj[22], (AppCompatTextView)aobj[27], (AppCompatTextView)aobj[8], (View)aobj[7], (View)aobj[13], (AppCompatTextView)aobj[9], (NestedScrollView)aobj[4], (RecyclerView)aobj[5], (RecyclerView)aobj[16], (RecyclerView)aobj[11], (CommonTitleBarBinding)aobj[1], (AppCompatTextView)aobj[28]);
        // Every bit is set at first; invalidateAll below replaces this with bit 8 alone.
        dirtyFlags = -1L;
        // Each contained binding reports its changes back through onFieldChange.
        setContainedBinding(shoppingCartDialog);
        setContainedBinding(shoppingAddTips);
        rootLayout = (ConstraintLayout)aobj[0];
        // Clears the tag mapBindings used to find the root view.
        rootLayout.setTag(null);
        setContainedBinding(titleBar);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets bit 4 on a whole-object change to the add-tips panel; any other field id is left
     * unhandled and returns false.
     */
    public final boolean onChangeIncludedAddTips(ShoppingAddTipsBinding addtipsbinding, int i)
    {
        if (i == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Same pattern as the add-tips handler, but with bit 1 for the cart dialog.
     */
    public final boolean onChangeIncludedCartDialog(ShoppingCartDialogBinding cartdialogbinding, int i)
    {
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

    /**
     * Same pattern again, with bit 2 for the title bar.
     */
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
        // The lock covers only the read of dirtyFlags; the includes are asked afterwards, title
        // bar first, then add-tips, then cart dialog.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings())
        {
            return true;
        }
        if (shoppingAddTips.hasPendingBindings())
        {
            return true;
        }
        if (shoppingCartDialog.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Assigns bit 8 alone, so any pending per-include bits are dropped; each include is
            // invalidated directly afterwards instead.
            dirtyFlags = 8L;
        }
        titleBar.invalidateAll();
        shoppingAddTips.invalidateAll();
        shoppingCartDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int j)
    {
        // Field ids follow the constructor's observed-field order; any id other than 0, 1 or 2
        // returns false.
        switch (i) {
        default: 
            return false;

        case 0:
            return onChangeIncludedCartDialog((ShoppingCartDialogBinding)obj, j);

        case 1:
            return onChangeIncludedTitleBar((CommonTitleBarBinding)obj, j);

        case 2:
            return onChangeIncludedAddTips((ShoppingAddTipsBinding)obj, j);
        }
    }

    @Override
    public boolean setVariable(int i, Object obj)
    {
        // Keeps no value and answers true for every id.
        return true;
    }

    @Override
    public void executeBindings()
    {
        synchronized (this) {
            // Cleared before the includes run, so a change reported during their update sets a new
            // bit for the next pass.
            dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(titleBar);
        ViewDataBinding.executeBindingsOn(shoppingAddTips);
        ViewDataBinding.executeBindingsOn(shoppingCartDialog);
    }

    static 
    {
        includedLayouts = new ViewDataBinding.IncludedLayouts(36);
        // All three includes belong to the root view at slot 0; names, target slots 1 to 3 and
        // layout resources line up by position.
        includedLayouts.setIncludes(0, new String[] {
            "common_title_bar", "m_model_include_shopping_add_tips", "m_model_dialog_shopping_cart"
        }, new int[] {
            1, 2, 3
        }, new int[] {
            com.rentetia.baselibrary.R.layout.common_title_bar, com.rentetia.modulemodel.R.layout.m_model_include_shopping_add_tips, com.rentetia.modulemodel.R.layout.m_model_dialog_shopping_cart
        });
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.rentetia.modulemodel.R.id.nsvMain, 4);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.recyclerView, 5);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.clVip, 6);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_view3, 7);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvVipTitle, 8);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelVipDelete, 9);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_imageview13, 10);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.rvVip, 11);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.clLapse, 12);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_view4, 13);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvLapseTitle, 14);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvLapseDelete, 15);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.rvLapse, 16);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelClBottom, 17);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelIvAll, 18);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_textview42, 19);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.clBottom2, 20);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvDeleteAll, 21);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvMoveCollect, 22);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.clBottom, 23);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_imageview11, 24);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_imageview22, 25);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_textview38, 26);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvTotalMoney, 27);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.tvSaleMoney, 28);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_mmodeltvtotalmoney3, 29);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_mmodeltvtotalmoney2, 30);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvGoToNext, 31);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_imageview27, 32);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.groupSale, 33);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvEdit, 34);
        viewsWithIds.put(com.rentetia.modulemodel.R.id.mModelTvGet, 35);
    }
}
