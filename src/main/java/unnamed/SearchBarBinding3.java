/*
 * Generated binding for a search bar layout with no bound variables or observed fields. The static
 * table assigns five view IDs to slots 1 to 5, mapBindings fills a six-slot array with the root at
 * slot 0, and the second constructor casts each slot to the view type the parent expects.
 * dirtyFlags records whether a rebind is pending, and because nothing is bound, executeBindings
 * only clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rentetia.baselibrary.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import androidx.databinding.DataBindingComponent;

public class SearchBarBinding3 extends SearchBarBaseBinding {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        INCLUDES = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.searchIconIv, 1);
        sparseIntArray.put(R.id.searchKeywordText, 2);
        sparseIntArray.put(R.id.clearTextIv, 3);
        sparseIntArray.put(R.id.search_text_btn_line, 4);
        sparseIntArray.put(R.id.search_text_btn, 5);
    }

    public SearchBarBinding3(DataBindingComponent bindingComponent, View root) {
        // The six slots are the root plus the five IDs in VIEWS_WITH_IDS; a larger count would
        // leave unused slots, a smaller one would drop views.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    public SearchBarBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the parent in its parameter order, not by index: slot 3, the clear icon,
        // comes first and the root, slot 0, second.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3], (QMUIRoundLinearLayout) bindings[0], (AppCompatImageView) bindings[1], (AppCompatEditText) bindings[2], (AppCompatTextView) bindings[5], (View) bindings[4]);
        // -1 marks every bit dirty until invalidateAll narrows it to the single bit 1 and requests
        // a rebind.
        this.dirtyFlags = -1L;
        // Clearing the root's tag keeps it from being read as a binding tag; setRootTag then links
        // the root view to this binding.
        this.searchBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings take, so a check
            // never sees a half-done update.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Accepts any variable ID and reports success, though no variable is stored.
        return true;
    }
}
