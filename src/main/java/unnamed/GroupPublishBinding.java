/*
 * Data binding for a publish screen layout whose root is a ConstraintLayout and which includes a
 * common title bar binding. The static tables describe 24 binding slots: slot 0 is the root, slot
 * 1 is the included title bar, and slots 2 to 23 are views found by id, which the second
 * constructor casts and hands to the superclass. Pending work is kept in mDirtyFlags under the
 * instance lock. invalidateAll and title bar changes set it, hasPendingBindings reads it, and
 * executeBindings clears it and forwards execution to the title bar.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.m.group.R;
import com.rentetia.m.group.module.publish.DayNightToggleView;
import com.rentetia.m.group.module.publish.LongCircleWebView;
import androidx.databinding.DataBindingComponent;

public class GroupPublishBinding extends GroupPublishLayoutBinding {
   public static final ViewDataBinding.IncludedLayouts INCLUDES;
   public static final SparseIntArray VIEWS_BY_ID;
   public long mDirtyFlags;
   public final ConstraintLayout mRootLayout;

   static {
      // Sized for 24 bindings; the include entry registers common_title_bar under the root, at
      // slot 1.
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(24);
      INCLUDES = includes;
      String[] layouts = new String[]{"common_title_bar"};
      int[] indexes = new int[]{1};
      int[] layoutIds = new int[]{com.rentetia.baselibrary.R.layout.common_title_bar};
      includes.setIncludes(0, layouts, indexes, layoutIds);
      SparseIntArray viewsById = new SparseIntArray();
      VIEWS_BY_ID = viewsById;
      viewsById.put(R.id.tipHeadCl, 2);
      viewsById.put(R.id.tipHeadTv, 3);
      viewsById.put(R.id.moreTv, 4);
      viewsById.put(R.id.headerLayout, 5);
      viewsById.put(R.id.webView, 6);
      viewsById.put(R.id.labelInputLayout, 7);
      viewsById.put(R.id.labelIconIv, 8);
      viewsById.put(R.id.labelTitleTv, 9);
      viewsById.put(R.id.labelRightTv, 10);
      viewsById.put(R.id.labelRecyclerView, 11);
      viewsById.put(R.id.anthologyCl, 12);
      viewsById.put(R.id.anthologyIv, 13);
      viewsById.put(R.id.anthologyTv, 14);
      viewsById.put(R.id.anthologyNameTv, 15);
      viewsById.put(R.id.m_group_constraintlayout, 16);
      viewsById.put(R.id.m_group_add_pic, 17);
      viewsById.put(R.id.m_group_add_link, 18);
      viewsById.put(R.id.m_group_add_model, 19);
      viewsById.put(R.id.m_group_add_small_tools, 20);
      viewsById.put(R.id.m_group_add_user, 21);
      viewsById.put(R.id.dayNightToggle, 22);
      viewsById.put(R.id.coverFl, 23);
   }

   public GroupPublishBinding(DataBindingComponent component, View root) {
      // mapBindings walks the inflated tree and fills the 24-slot array that the other constructor
      // reads by index.
      this(component, root, mapBindings(component, root, 24, INCLUDES, VIEWS_BY_ID));
   }

   public GroupPublishBinding(DataBindingComponent component, View root, Object[] bindings) {
      // The 1 is the count of locally observed fields; onFieldChange handles only local field 0.
      super(component, root, 1, (ConstraintLayout)bindings[12], (AppCompatImageView)bindings[13], (AppCompatTextView)bindings[15], (AppCompatTextView)bindings[14], (FrameLayout)bindings[23], (DayNightToggleView)bindings[22], (FrameLayout)bindings[5], (AppCompatImageView)bindings[8], (ConstraintLayout)bindings[7], (RecyclerView)bindings[11], (AppCompatTextView)bindings[10], (AppCompatTextView)bindings[9], (AppCompatImageView)bindings[18], (AppCompatImageView)bindings[19], (AppCompatImageView)bindings[17], (AppCompatImageView)bindings[20], (AppCompatImageView)bindings[21], (ConstraintLayout)bindings[16], (AppCompatTextView)bindings[4], (ConstraintLayout)bindings[2], (AppCompatTextView)bindings[3], (CommonTitleBarBinding)bindings[1], (LongCircleWebView)bindings[6]);
      // The value -1 marks everything dirty until invalidateAll below sets the flags to 2.
      this.mDirtyFlags = -1L;
      ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
      this.mRootLayout = rootLayout;
      // Clears the layout tag on the root view; setRootTag then stores this binding on root so
      // later lookups find it.
      rootLayout.setTag(null);
      this.setContainedBinding(this.titleBar);
      this.setRootTag(root);
      this.invalidateAll();
   }

   private boolean handleFieldChange(CommonTitleBarBinding titleBar, int fieldId) {
      // Only a change of all fields on the title bar sets bit 1; any other field id is ignored and
      // returns false.
      if(fieldId == BindingIds3._all) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
      }

      // Pending work in the included title bar also counts, even when this binding's own flags are
      // clear.
      return dirtyFlags != 0L ? true : this.titleBar.hasPendingBindings();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning 2 replaces any bit 1 set by a title bar change, because executeBindings
         // treats every non-zero value the same way.
         this.mDirtyFlags = 2L;
      }

      this.titleBar.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return localFieldId != 0 ? false : this.handleFieldChange((CommonTitleBarBinding)object, fieldId);
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      // Reports every variable id as handled, without storing the value.
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Flags are cleared before the title bar runs, so a change raised during execution marks
         // this binding dirty again.
         this.mDirtyFlags = 0L;
      }

      executeBindingsOn(this.titleBar);
   }
}
