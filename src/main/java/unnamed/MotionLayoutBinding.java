/*
 * Binds a layout whose root is a MotionLayout and which holds three AppCompatImageViews, found
 * through viewIdMap and handed to the parent binding. The class declares no variables or
 * observable fields, so the only binding state is a dirty flag. invalidateAll sets pendingBindings
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reads it under the same
 * lock.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

public class MotionLayoutBinding extends AbstractMotionLayoutBinding {
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   /**
    * Maps view ids to slots 1 to 3 of the bindings array; slot 0 holds the root, which is why
    * mapBindings is asked for 4 slots.
    */
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   public final MotionLayout motionLayout;
   /**
    * Non-zero from construction, so the binding reports pending work until the first
    * executeBindings; every read and write is synchronized on this.
    */
   public long pendingBindings = -1L;

   static {
      viewIdMap.put(2131363836, 1);
      viewIdMap.put(2131363837, 2);
      viewIdMap.put(2131362634, 3);
   }

   public MotionLayoutBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
   }

   public MotionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The parent receives the views from slots 3, 1 and 2 in that order, so this call fixes
      // which mapped id lands in which parent parameter.
      super(bindingComponent, root, 0, (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[1], (AppCompatImageView)bindings[2]);
      this.motionLayout = (MotionLayout)bindings[0];
      // Clears the MotionLayout's tag before setRootTag records this binding on root.
      this.motionLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.pendingBindings != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.pendingBindings = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.pendingBindings = 0L;
      }
   }
}
