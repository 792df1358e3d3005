/*
 * Binds a post item layout through the Android data binding library: it maps the 45 view slots of
 * the inflated layout, passes them to the PostPreviewBinding base and nests two included layout
 * bindings. It binds no variables of its own. Its work is tracking whether either included binding
 * changed and forwarding executeBindings, hasPendingBindings and invalidateAll to both includes.
 * Changes arrive through onFieldChange and set bits in dirtyFlags under the instance lock.
 * executeBindings clears those bits.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.SVGLikeView;
import com.rentetia.baselibrary.weight.UserLevelView;
import com.rentetia.m.group.R;
import com.rentetia.m.group.helper.GridView;
import com.rentetia.m.group.module.publish.PostBundleView;
import com.rentetia.video.view.CoverVideoView;
import androidx.databinding.DataBindingComponent;

public class GroupPostItemBinding extends PostPreviewBinding {

    /**
     * Included-layout table built in the static block and passed to mapBindings along with
     * VIEW_IDS.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps a view id to its slot in the bindings array, so mapBindings can place views found by
     * id, for example gridView into slot 9.
     */
    public static final SparseIntArray VIEW_IDS;

    // bit 0: included link help layout changed, bit 1: included print file layout changed, bit 2: full rebind
    public long dirtyFlags = -1L;

    static {
        // 45 is the slot count and must equal the count passed to mapBindings; every slot index
        // below has to stay under it.
        INCLUDES = new ViewDataBinding.IncludedLayouts(45);
        // The view in slot 0 holds the link help include, whose binding lands in slot 4.
        INCLUDES.setIncludes(0, new String[]{"m_group_link_help"}, new int[]{4}, new int[]{R.layout.m_group_link_help});
        // The view in slot 1 holds the print file include, whose binding lands in slot 3.
        INCLUDES.setIncludes(1, new String[]{"e_cs_item_print_file_show_layout"}, new int[]{3}, new int[]{com.rentetia.cloudslice.R.layout.e_cs_item_print_file_show_layout});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.rentetia.m.group.R.id.auditNoPassedLayout, 2);
        VIEW_IDS.put(com.rentetia.m.group.R.id.cAuthorAvatarIv, 5);
        VIEW_IDS.put(com.rentetia.m.group.R.id.levelTv, 6);
        VIEW_IDS.put(com.rentetia.m.group.R.id.iv_modeler, 7);
        VIEW_IDS.put(com.rentetia.m.group.R.id.media, 8);
        VIEW_IDS.put(com.rentetia.m.group.R.id.gridView, 9);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_guideline, 10);
        VIEW_IDS.put(com.rentetia.m.group.R.id.mediaVideoLayout, 11);
        VIEW_IDS.put(com.rentetia.m.group.R.id.cAuthorNameTv, 12);
        VIEW_IDS.put(com.rentetia.m.group.R.id.ivOfficialUser, 13);
        VIEW_IDS.put(com.rentetia.m.group.R.id.authorLayer, 14);
        VIEW_IDS.put(com.rentetia.m.group.R.id.cPostMenuIv, 15);
        VIEW_IDS.put(com.rentetia.m.group.R.id.cPostContentTv, 16);
        VIEW_IDS.put(com.rentetia.m.group.R.id.cPostSendTimeTv, 17);
        VIEW_IDS.put(com.rentetia.m.group.R.id.pvNumTv, 18);
        VIEW_IDS.put(com.rentetia.m.group.R.id.shareClickView, 19);
        VIEW_IDS.put(com.rentetia.m.group.R.id.likeView, 20);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_comment, 21);
        VIEW_IDS.put(com.rentetia.m.group.R.id.likeNumTv, 22);
        VIEW_IDS.put(com.rentetia.m.group.R.id.likeLayer, 23);
        VIEW_IDS.put(com.rentetia.m.group.R.id.commentLayer, 24);
        VIEW_IDS.put(com.rentetia.m.group.R.id.commentNumTv, 25);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_include, 26);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_include2, 27);
        VIEW_IDS.put(com.rentetia.m.group.R.id.printFileTitleTv, 28);
        VIEW_IDS.put(com.rentetia.m.group.R.id.locationTextTv, 29);
        VIEW_IDS.put(com.rentetia.m.group.R.id.bottomSpaceView, 30);
        VIEW_IDS.put(com.rentetia.m.group.R.id.dividerBarrier, 31);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_divider, 32);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_name_1, 33);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_msg_1, 34);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_name_2, 35);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_msg_2, 36);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_comment_divider, 37);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_ll_tag, 38);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_tag_1, 39);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_tag_2, 40);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_tag_3, 41);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_tv_tag_4, 42);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_guideline2, 43);
        VIEW_IDS.put(com.rentetia.m.group.R.id.m_group_layer_msg, 44);
    }

    public GroupPostItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 45-element array using INCLUDES and
        // VIEW_IDS; the other constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, INCLUDES, VIEW_IDS));
    }
    public GroupPostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local field ids, 0 and 1, that onFieldChange handles. Each cast
        // relies on the slot numbers above, so if a view's type changes in the layout while its
        // slot stays the same, the cast throws a ClassCastException.
        super(bindingComponent, root, 2
            , (View) bindings[2]
            , (Layer) bindings[14]
            , (Space) bindings[30]
            , (AppCompatImageView) bindings[5]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[16]
            , (AppCompatImageView) bindings[15]
            , (AppCompatTextView) bindings[17]
            , (ConstraintLayout) bindings[0]
            , (Layer) bindings[24]
            , (AppCompatTextView) bindings[25]
            , (Barrier) bindings[31]
            , (GridView) bindings[9]
            , (GroupLinkHelpBinding2) bindings[4]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[13]
            , (UserLevelView) bindings[6]
            , (View) bindings[23]
            , (AppCompatTextView) bindings[22]
            , (SVGLikeView) bindings[20]
            , (AppCompatTextView) bindings[29]
            , (AppCompatImageView) bindings[21]
            , (View) bindings[37]
            , (View) bindings[32]
            , (Guideline) bindings[10]
            , (Guideline) bindings[43]
            , (PostBundleView) bindings[26]
            , (PostBundleView) bindings[27]
            , (View) bindings[44]
            , (HorizontalScrollView) bindings[38]
            , (AppCompatTextView) bindings[34]
            , (AppCompatTextView) bindings[36]
            , (AppCompatTextView) bindings[33]
            , (AppCompatTextView) bindings[35]
            , (AppCompatTextView) bindings[39]
            , (AppCompatTextView) bindings[40]
            , (AppCompatTextView) bindings[41]
            , (AppCompatTextView) bindings[42]
            , (ConstraintLayout) bindings[8]
            , (CoverVideoView) bindings[11]
            , (ConstraintLayout) bindings[1]
            , (ECsItemPrintFileShowLayoutBindingImpl) bindings[3]
            , (AppCompatTextView) bindings[28]
            , (AppCompatTextView) bindings[18]
            , (AppCompatImageView) bindings[19]
            );
        this.componentPostAuditDelete.setTag(null);
        // Registering the includes as contained bindings ties their rebinds to this binding.
        setContainedBinding(this.modelRecycler);
        this.printFileLayout.setTag(null);
        setContainedBinding(this.printFileShowLayout);
        setRootTag(root);
        // Runs after the field initializer, so the initial -1 in dirtyFlags is replaced by the
        // full-rebind bit before the first bind is requested.
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the link help include and 1 the print file include; any other id
        // returns false and records no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelRecycler((GroupLinkHelpBinding2) object, fieldId);
            case 1 :
                return onChangePrintFileShowLayout((ECsItemPrintFileShowLayoutBindingImpl) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeModelRecycler(GroupLinkHelpBinding2 binding, int fieldId) {
        // Only a whole-object change marks this binding dirty; a single-property change returns
        // false and leaves dirtyFlags untouched.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Any nonzero flag makes hasPendingBindings() report pending work.
            this.dirtyFlags |= 0x1L;
        }
        // Returning true reports that the change needs a rebind.
        return true;
    }
    public final boolean onChangePrintFileShowLayout(ECsItemPrintFileShowLayoutBindingImpl binding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes execute, so a change that arrives during their
            // execution sets a bit again and is not lost.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.printFileShowLayout);
        ViewDataBinding.executeBindingsOn(this.modelRecycler);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own bits are checked first; if they are clear, a change inside either
            // include alone still counts as pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.printFileShowLayout.hasPendingBindings()) {
            return true;
        }
        if (this.modelRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning the full-rebind bit drops bits 0 and 1, which loses nothing because
            // executeBindings ignores which bits are set.
            this.dirtyFlags = 0x4L;
        }
        // Both includes are reset before requestRebind() is called.
        this.printFileShowLayout.invalidateAll();
        this.modelRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int localFieldId, Object object) {
        // Accepts any variable id and ignores the object; this binding has no variables, so
        // nothing is stored and no rebind is requested.
        return true;
    }
}
