/*
 * Concrete data binding for a cloud-slice item layout that binds no variables or observable
 * fields, so it only wires up views and tracks a single rebind flag. The constructor collects
 * seven views into an array, hands six of them to the base class, keeps the root itself and calls
 * invalidateAll. executeBindings then only clears the pending flag.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class CloudSliceItemBinding extends CloudSliceItemBindingBase {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 6 of the bindings array; slot 0 holds the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131366932, 1);
    sViewsWithIds.put(2131362639, 2);
    sViewsWithIds.put(2131363096, 3);
    sViewsWithIds.put(2131366946, 4);
    sViewsWithIds.put(2131362840, 5);
    sViewsWithIds.put(2131366118, 6);
  }
    public final ConstraintLayout rootLayout;

  public CloudSliceItemBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root plus the six views registered in sViewsWithIds.
    this(bindingComponent, root, F(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
    public CloudSliceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are registered for change
        // callbacks.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (LinearLayout) bindings[5]
            , (View) bindings[3]
            , (RecyclerView) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (AppCompatTextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
  @Override
  public void invalidateAll() {
      synchronized (this) {
      // Bit 0 is the only flag this binding uses; setting it makes hasPendingBindings report true
      // until executeBindings runs.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // No variable ids are checked, so every id reports as set while nothing is stored.
      boolean variableSet = true;
        return variableSet;
  }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, the flag is simply reset.
            mDirtyFlags = 0;
        }
    }
    // bit 0: full rebind requested
    public long mDirtyFlags = 0xffffffffffffffffL;
}
