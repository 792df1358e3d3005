/*
 * Concrete data binding for a post detail layout with 34 view slots, three of which hold included
 * layouts whose bindings this class contains. Static tables tell mapBindings where each view goes.
 * INCLUDES places the included bindings, SPARSE_VIEW_INDICES places the views found by id, and the
 * constructor passes the resulting slots to ContentLayoutBinding. mDirtyFlags records, under the
 * object's lock, which included binding changed. invalidateAll, hasPendingBindings and
 * executeBindings handle their own flags and then the three included bindings.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.HttpTextView;
import com.rentetia.m.group.R;
import com.rentetia.m.group.module.publish.PostBundleView;
import com.rentetia.video.view.CoverVideoView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public class PostDetailBinding3 extends ContentLayoutBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray SPARSE_VIEW_INDICES;
    /**
     * Dirty bits: 0x1 for the parameter layout, 0x2 for the BottomBarBinding2 print file layout,
     * 0x4 for the anthology layout, and 0x8 set by invalidateAll.
     */
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout mRoot;
    
    static {
        (INCLUDES = new ViewDataBinding.IncludedLayouts(34)).setIncludes(0, new String[] { "m_group_item_post_anthology" }, new int[] { 5 }, new int[] { R.layout.m_group_item_post_anthology });
        // Each entry gives the container's slot, the included layout name, the slot the included
        // binding takes, and its layout resource: the root at slot 0 holds slot 5, slot 1 holds
        // slot 3, and slot 2 holds slot 4.
        PostDetailBinding3.INCLUDES.setIncludes(1, new String[] { "m_group_item_post_model_parameter_layout" }, new int[] { 3 }, new int[] { R.layout.m_group_item_post_model_parameter_layout });
        PostDetailBinding3.INCLUDES.setIncludes(2, new String[] { "e_cs_item_print_file_show_layout" }, new int[] { 4 }, new int[] { com.rentetia.cloudslice.R.layout.e_cs_item_print_file_show_layout });
        (SPARSE_VIEW_INDICES = new SparseIntArray()).put(R.id.webTitle, 6);
        // Maps view ids to slots 6 through 33; together with slots 0 to 5 from the include table,
        // this fills all 34 slots passed to mapBindings.
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.webUser, 7);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.cPostTagLayout, 8);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.frameLayout, 9);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.cPostContentTv, 10);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.mediaLayout, 11);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.imagesLayout, 12);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.mediaVideoLayout, 13);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.leftTagBg, 14);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.rightTagBg2, 15);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.rightTagBg, 16);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.modelLayout, 17);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.printFileTitleTv, 18);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.fileBarrier, 19);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.modelLayout2, 20);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.locationTextTv, 21);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.postTimeTv, 22);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.pvNumTv, 23);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.bottomLineView, 24);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.commentLy, 25);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.chTitleTv, 26);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.chNumTv, 27);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.commentFloatLayout, 28);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.commentKeywordText, 29);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.commentSpace, 30);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.commentFl, 31);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.ad_banner_content_layout, 32);
        PostDetailBinding3.SPARSE_VIEW_INDICES.put(R.id.recommendLayout, 33);
    }
    
    public PostDetailBinding3(@NonNull final DataBindingComponent component, @NonNull final View view) {
        // mapBindings walks the view tree once and returns the 34-slot array that the second
        // constructor consumes.
        this(component, view, ViewDataBinding.mapBindings(component, view, 34, PostDetailBinding3.INCLUDES, PostDetailBinding3.SPARSE_VIEW_INDICES));
    }
    
    public PostDetailBinding3(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // The 3 is the number of observed included bindings and matches field ids 0 to 2 in
        // onFieldChange; each cast must match the view type at its slot, or construction fails
        // with ClassCastException.
        super(dataBindingComponent, view, 3, (FrameLayout)array[32], (PostAnthologyBinding)array[5], (View)array[24], (HttpTextView)array[10], (RecyclerView)array[8], (AppCompatTextView)array[27], (AppCompatTextView)array[26], (FrameLayout)array[31], (QMUIRoundFrameLayout)array[28], (AppCompatTextView)array[29], (ConstraintLayout)array[25], (Space)array[30], (Barrier)array[19], (LinearLayout)array[9], (LinearLayout)array[12], (View)array[14], (AppCompatTextView)array[21], (FrameLayout)array[11], (CoverVideoView)array[13], (PostBundleView)array[17], (PostBundleView)array[20], (PostModelParameterBinding)array[3], (ConstraintLayout)array[1], (AppCompatTextView)array[22], (ConstraintLayout)array[2], (BottomBarBinding2)array[4], (AppCompatTextView)array[18], (AppCompatTextView)array[23], (FrameLayout)array[33], (View)array[16], (View)array[15], (AppCompatTextView)array[6], (FrameLayout)array[7]);
        this.mDirtyFlags = -1L;
        // setContainedBinding links each included binding to this one, so a rebind they request is
        // scheduled through this binding.
        this.setContainedBinding(super.anthologyLayout);
        (this.mRoot = (ConstraintLayout)array[0]).setTag((Object)null);
        this.setContainedBinding(super.parameterLayout);
        this.parameterContainer.setTag((Object)null);
        this.printFileContainer.setTag((Object)null);
        this.setContainedBinding(super.printFileLayout);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    /**
     * Only the whole-object change id BR._all marks this binding dirty; any other id is reported
     * as unhandled.
     */
    private boolean onChangeGroupDirty(final BottomBarBinding2 bottomBarBinding2, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own flags under the lock first, then asks each included binding in turn,
            // returning on the first one that is pending.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (super.parameterLayout.hasPendingBindings()) {
            return true;
        }
        if (super.printFileLayout.hasPendingBindings()) {
            return true;
        }
        if (super.anthologyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, so earlier field bits are replaced; the included
            // bindings are invalidated separately just after.
            this.mDirtyFlags = 8L;
        }
        super.parameterLayout.invalidateAll();
        super.printFileLayout.invalidateAll();
        super.anthologyLayout.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Field ids follow the order of the included bindings: 0 is the parameter layout, 1 is the
        // print file layout, 2 is the anthology layout; any other id returns false.
        if (n == 0) {
            return this.onChangeParameterDirty((PostModelParameterBinding)o, n2);
        }
        if (n == 1) {
            return this.onChangeGroupDirty((BottomBarBinding2)o, n2);
        }
        if (n != 2) {
            return false;
        }
        return this.onChangeAnthologyDirty((PostAnthologyBinding)o, n2);
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // No variables are stored; every id is reported as handled.
        return true;
    }
    
    public final boolean onChangeAnthologyDirty(final PostAnthologyBinding anthologyBinding, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    public final boolean onChangeParameterDirty(final PostModelParameterBinding parameterBinding, final int n) {
        if (n == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the included bindings run, so a change arriving during
            // execution sets a new bit instead of being wiped out.
            this.mDirtyFlags = 0L;
        }
        // The layout has no expressions of its own, so executing means running the pending
        // bindings of the three included layouts.
        ViewDataBinding.executeBindingsOn(super.parameterLayout);
        ViewDataBinding.executeBindingsOn(super.printFileLayout);
        ViewDataBinding.executeBindingsOn(super.anthologyLayout);
    }
}
