/*
 * Data binding for a user poster-share layout whose only bound part is an included bottom view,
 * held as headerBinding. The class has no variables of its own. Its dirty flags only record that
 * the include changed or that a full rebind was requested, and executeBindings clears them and
 * runs the include's pending bindings.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.SixWayShapeView;
import com.rentetia.baselibrary.weight.UserLevelView;

public class ThirtyPosterShareBinding extends UserCardBinding {

    public static final SparseIntArray sViewsWithIds;
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public long mDirtyFlags;
    public final ConstraintLayout mRootLayout;

    @Override
    public boolean onFieldChange(int index, Object value, int fieldId) {
        switch (index) {
            case 0:
                return onChangeUserInfo((PosterShareBottomViewBinding) value, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int fieldId, Object data) {
        boolean variableSet = true;
        return variableSet;
    }

    public ThirtyPosterShareBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a 17-slot array, which the constructor below
        // unpacks by index.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public ThirtyPosterShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers in these casts must match the include and id tables in the static
        // block.
        super(bindingComponent, root, 1, (AppCompatTextView) bindings[7], (ConstraintLayout) bindings[3],
                (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[5],
                (AppCompatImageView) bindings[16], (UserLevelView) bindings[4], (Group) bindings[14],
                (RecyclerView) bindings[13], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[10],
                (ConstraintLayout) bindings[0], (PosterShareBottomViewBinding) bindings[2],
                (SixWayShapeView) bindings[15], (RecyclerView) bindings[8], (Space) bindings[9]
        );
        // Starting at -1 marks everything dirty until invalidateAll below sets the full-rebind bit
        // 0x2.
        this.mDirtyFlags = -1;
        this.mRootLayout = (ConstraintLayout) bindings[1];
        this.mRootLayout.setTag(null);
        this.actionLayout.setTag(null);
        // headerBinding is slot 2, the PosterShareBottomViewBinding include.
        setContainedBinding(this.headerBinding);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeUserInfo(PosterShareBottomViewBinding userInfo, int fieldId) {
        // Only a whole-object change of the include sets bit 0x1; other field ids return false.
        if (fieldId == UserBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2 and also invalidates the include, so both rebind
            // on the next pass.
            mDirtyFlags = 0x2L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if this binding's flags are nonzero or the include still has work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No binding expression here reads the flags, so they are only cleared before the
            // include runs its own bindings.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(headerBinding);
    }

    static {
        // Seventeen slots in all; the view at index 1 includes l_thirty_poster_share_bottom_view
        // into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(
            1, new String[] {"l_thirty_poster_share_bottom_view"},
            new int[] {2},
            new int[] {com.rentetia.libthirty.R.layout.l_thirty_poster_share_bottom_view});
        // Views located by id fill slots 3 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.headerLayout, 3);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.levelIv, 4);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.iv_modeler, 5);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.nameTv, 6);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.descTv, 7);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.userDataRv, 8);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.userDataSpace, 9);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.recommendTitleTv, 10);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.iv1, 11);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.iv2, 12);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.modelList, 13);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.modelGroup, 14);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.userAvatarIv, 15);
        sViewsWithIds.put(com.rentetia.moduleuser.R.id.iv_vip, 16);
    }
}
