/*
 * View binding for a model list card that maps its background image, recycler view, two text views
 * and root card by id, and binds no values. executeBindings only clears the dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulemodel.R;
import androidx.databinding.DataBindingComponent;

public class ModelListItemBinding2 extends ModelListItemBindingBase {

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.m_model_iv_bg, 1);
        sViewsWithIds.put(R.id.recyclerview, 2);
        sViewsWithIds.put(R.id.m_model_textview16, 3);
        sViewsWithIds.put(R.id.title, 4);
    }
    // bits of pending changes, all set until the first binding
    public long mDirtyFlags = -1L;

    public ModelListItemBinding2(DataBindingComponent bindingComponent, View root) {
        // There are 5 slots: the root CardView at index 0 and the four id-mapped views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ModelListItemBinding2(DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        // The root card in slot 0 goes to the base class as cardView; the 0 is the observed local
        // field count.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (RecyclerView) bindings[2]
                , (AppCompatTextView) bindings[4]
                , (CardView) bindings[0]
        );
        // Clears the root card's tag left over from mapping.
        this.cardView.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with 1 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass just marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return false
                    || mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so change notices never dirty the binding.
        return false;
    }
}
