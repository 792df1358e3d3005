/*
 * Data-binding class for the post detail screen that has no variables of its own and only
 * coordinates three included layout bindings, a child binding and a ViewStub. The constructors
 * find the views once through mapBindings. After that, changes in the included bindings set bits
 * in mDirtyFlags, and invalidateAll sets its own bit and requests a rebind. executeBindings clears
 * the flags and runs each child binding, and hasPendingBindings reads the same flags before asking
 * the children.
 */
package unnamed;

import androidx.databinding.ViewStubProxy;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.CommonLoadingView;
import com.rentetia.baselibrary.weight.MineScrollView;
import com.rentetia.m.group.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostDetailBinding2 extends PostDetailBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;

    static {
        // Slots 0 to 2 are the parent views whose includes land in slots 5, 3 and 4; 11 is the
        // total slot count later passed to mapBindings.
        INCLUDES = new ViewDataBinding.IncludedLayouts(11);
        INCLUDES.setIncludes(0, new String[]{"m_group_post_detail_info_bottom"}, new int[]{5}, new int[]{R.layout.m_group_post_detail_info_bottom});
        INCLUDES.setIncludes(1, new String[]{"common_title_bar"}, new int[]{3}, new int[]{com.rentetia.baselibrary.R.layout.common_title_bar});
        INCLUDES.setIncludes(2, new String[]{"m_group_post_detail_content_layout"}, new int[]{4}, new int[]{R.layout.m_group_post_detail_content_layout});
        // Views with these ids go into fixed slots 6 to 10 of the bindings array; for example,
        // fabMainHome lands in slot 9, and the constructor casts it to FloatingActionButton.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.smartRefreshLayout, 6);
        VIEW_IDS.put(R.id.postActiveFl, 7);
        VIEW_IDS.put(R.id.emptyContainer, 8);
        VIEW_IDS.put(R.id.fabMainHome, 9);
        VIEW_IDS.put(R.id.loadingView, 10);
    }

    /**
     * Bits 1, 2 and 4 mark a change in the included bindings at local field ids 0, 1 and 2, and
     * bit 8 is set by invalidateAll; zero means nothing is pending. Reads and writes happen inside
     * synchronized (this).
     */
    public long mDirtyFlags;

    public final ConstraintLayout rootLayout;

    public PostDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    public PostDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local field ids, matching the three cases handled in
        // onFieldChange.
        super(bindingComponent, root, 3, (GroupPostDetailInfoBottomBinding) bindings[5], (PostDetailBinding3) bindings[4], new ViewStubProxy((ViewStub) bindings[8]), (FloatingActionButton) bindings[9], (MineScrollView) bindings[2], (CommonLoadingView) bindings[10], (FrameLayout) bindings[7], (SmartRefreshLayout) bindings[6], (CommonTitleBarBinding) bindings[3], (FrameLayout) bindings[1]);
        this.mDirtyFlags = -1L;
        this.setContainedBinding(layoutHeader);
        this.setContainedBinding(layoutContent);
        this.layoutFooter.setContainingBinding(this);
        this.scrollView.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setContainedBinding(this.stubBinding);
        this.layoutExtra.setTag((Object) null);
        this.setRootTag(root);
        // Overwrites the -1 set above with 8 and queues a first rebind of this binding and its
        // children.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        // The flags are set inside the lock, but the children are invalidated outside it, so no
        // child call runs while this binding's monitor is held.
        this.stubBinding.invalidateAll();
        this.layoutContent.invalidateAll();
        this.layoutHeader.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Only the bindings held directly are asked here; the ViewStub's binding is not.
        if (this.stubBinding.hasPendingBindings()) {
            return true;
        }
        if (this.layoutContent.hasPendingBindings()) {
            return true;
        }
        return this.layoutHeader.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeContentLayout((PostDetailBinding3) object, fieldId);
            case 1:
                return this.onChangeBottomInfo((GroupPostDetailInfoBottomBinding) object, fieldId);
            case 2:
                return this.onChangeTitleBar((CommonTitleBarBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeContentLayout(PostDetailBinding3 contentLayout, int fieldId) {
        // Any other field id from the included binding returns false without marking anything, so
        // only a whole-binding change sets bit 1.
        if (fieldId == BindingIds3.all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeBottomInfo(GroupPostDetailInfoBottomBinding bottomInfo, int fieldId) {
        if (fieldId == BindingIds3.all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleBar(CommonTitleBarBinding titleBar, int fieldId) {
        if (fieldId == BindingIds3.all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables defined, every id is accepted and the value is dropped.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change raised while they execute
            // sets a bit again and stays pending.
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.stubBinding);
        ViewDataBinding.executeBindingsOn(this.layoutContent);
        ViewDataBinding.executeBindingsOn(this.layoutHeader);
        // The ViewStub has a binding only after it has been inflated; before that there is nothing
        // to execute.
        if (this.layoutFooter.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.layoutFooter.getBinding());
        }
    }
}
