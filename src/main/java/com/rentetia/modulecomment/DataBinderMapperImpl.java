/*
 * Resolves which generated binding class to build for an inflated layout in the comment module.
 * Each layout resource id maps to a small internal number, and getDataBinder uses that number to
 * pick a case. The root view's tag then chooses the class, including one of four resource-folder
 * variants of the rating layout. getLayoutId runs the other way, from a tag string back to a
 * layout id. collectDependencies names the mappers of the libraries this module builds on; an
 * unknown layout here gets null or 0, so another mapper can handle it.
 */
package com.rentetia.modulecomment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Activity3mfRatingBinding;
import unnamed.ActivityCommentMianBinding;
import unnamed.ActivityModelCommentBinding;
import unnamed.CommentFilterBinding;
import unnamed.CommentRatingBinding;
import unnamed.CommentScoreBinding;
import unnamed.CommentGroupBinding;
import unnamed.CommentReplyBinding;
import com.rentetia.modulecomment.databinding.MCommentItemFilterBinding;
import unnamed.Layout3mfHeaderBinding;
import unnamed.Layout3mfRatingBinding;
import unnamed.LayoutModelHeaderBinding;
import unnamed.LayoutModelTitleBinding;
import unnamed.LayoutRatingZhBinding;
import unnamed.LayoutRatingZhHkBinding;
import unnamed.LayoutRatingZhTwBinding;
import unnamed.V3ListBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of this module".
     * That is why the internal numbers start at 1, and why getDataBinder tests for a value above
     * 0.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

    public static class LayoutIdLookup {
        /**
         * Holds 17 entries, matching the initial capacity. Each tag has the form "<resource
         * folder>/<layout name>_0". The four rating-layout variants all map to the same id, so a
         * layout id cannot be turned back into a single tag.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<>(17);

        static {
            sKeys.put("layout/m_comment_activity_3mf_rating_0", Integer.valueOf(R.layout.m_comment_activity_3mf_rating));
            sKeys.put("layout/m_comment_activity_comment_mian_0", Integer.valueOf(R.layout.m_comment_activity_comment_mian));
            sKeys.put("layout/m_comment_activity_model_comment_0", Integer.valueOf(R.layout.m_comment_activity_model_comment));
            sKeys.put("layout/m_comment_filter_0", Integer.valueOf(R.layout.m_comment_filter));
            sKeys.put("layout/m_comment_fragment_send_rating_0", Integer.valueOf(R.layout.m_comment_fragment_send_rating));
            sKeys.put("layout/m_comment_item_comment_group_0", Integer.valueOf(R.layout.m_comment_item_comment_group));
            sKeys.put("layout/m_comment_item_comment_reply_0", Integer.valueOf(R.layout.m_comment_item_comment_reply));
            sKeys.put("layout/m_comment_item_filter_0", Integer.valueOf(R.layout.m_comment_item_filter));
            sKeys.put("layout/m_comment_layout_3mf_header_0", Integer.valueOf(R.layout.m_comment_layout_3mf_header));
            sKeys.put("layout/m_comment_layout_3mf_rating_0", Integer.valueOf(R.layout.m_comment_layout_3mf_rating));
            sKeys.put("layout/m_comment_layout_model_header_0", Integer.valueOf(R.layout.m_comment_layout_model_header));
            sKeys.put("layout/m_comment_layout_model_title_0", Integer.valueOf(R.layout.m_comment_layout_model_title));
            // One layout id is shared by the default, zh, zh-rHK and zh-rTW folders. Only the root
            // view's tag tells which variant was inflated.
            int i = R.layout.m_comment_layout_rating;
            sKeys.put("layout-zh-rHK/m_comment_layout_rating_0", Integer.valueOf(i));
            sKeys.put("layout-zh-rTW/m_comment_layout_rating_0", Integer.valueOf(i));
            sKeys.put("layout/m_comment_layout_rating_0", Integer.valueOf(i));
            sKeys.put("layout-zh/m_comment_layout_rating_0", Integer.valueOf(i));
            sKeys.put("layout/m_comment_v3_list_0", Integer.valueOf(R.layout.m_comment_v3_list));
        }
    }

    static {
        // These numbers must match the case labels in getDataBinder. A new layout needs an entry
        // here, a matching case there and a tag entry in LayoutIdLookup.sKeys, or it falls through
        // to null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_activity_3mf_rating, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_activity_comment_mian, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_activity_model_comment, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_filter, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_fragment_send_rating, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_item_comment_group, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_item_comment_reply, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_item_filter, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_layout_3mf_header, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_layout_3mf_rating, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_layout_model_header, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_layout_model_title, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_layout_rating, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_comment_v3_list, 14);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 8 matches the number of mappers added. Each entry covers layouts owned
        // by another library module, so bindings from those layouts can also be resolved.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(8);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.libdialog.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.libuser.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.model.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.moduleaide.DataBinderMapperImpl());
        arrayList.add(new com.zhihu.matisse.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        // A layout id not in the table gives 0 here, so the method skips to its final null.
        int i = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (i > 0) {
            Object tag = view.getTag();
            // The tag is the only thing that tells which layout, and which folder variant, the
            // view was inflated from. A known layout whose root has no tag therefore fails at
            // once, rather than building a wrong binding.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case compares the tag exactly with the expected string. A mismatch throws
            // IllegalArgumentException that includes the received tag, so a layout inflated from
            // an unexpected folder surfaces as an error.
            switch (i) {
                case 1:
                    if ("layout/m_comment_activity_3mf_rating_0".equals(tag)) {
                        return new Activity3mfRatingBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_activity_3mf_rating is invalid. Received: " + tag);
                case 2:
                    if ("layout/m_comment_activity_comment_mian_0".equals(tag)) {
                        return new ActivityCommentMianBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_activity_comment_mian is invalid. Received: " + tag);
                case 3:
                    if ("layout/m_comment_activity_model_comment_0".equals(tag)) {
                        return new ActivityModelCommentBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_activity_model_comment is invalid. Received: " + tag);
                case 4:
                    if ("layout/m_comment_filter_0".equals(tag)) {
                        return new CommentFilterBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_filter is invalid. Received: " + tag);
                case 5:
                    if ("layout/m_comment_fragment_send_rating_0".equals(tag)) {
                        return new CommentRatingBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_fragment_send_rating is invalid. Received: " + tag);
                case 6:
                    if ("layout/m_comment_item_comment_group_0".equals(tag)) {
                        return new CommentGroupBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_item_comment_group is invalid. Received: " + tag);
                case 7:
                    if ("layout/m_comment_item_comment_reply_0".equals(tag)) {
                        return new CommentReplyBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_item_comment_reply is invalid. Received: " + tag);
                case 8:
                    if ("layout/m_comment_item_filter_0".equals(tag)) {
                        return new MCommentItemFilterBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_item_filter is invalid. Received: " + tag);
                case 9:
                    if ("layout/m_comment_layout_3mf_header_0".equals(tag)) {
                        return new Layout3mfHeaderBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_layout_3mf_header is invalid. Received: " + tag);
                case 10:
                    if ("layout/m_comment_layout_3mf_rating_0".equals(tag)) {
                        return new Layout3mfRatingBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_layout_3mf_rating is invalid. Received: " + tag);
                case 11:
                    if ("layout/m_comment_layout_model_header_0".equals(tag)) {
                        return new LayoutModelHeaderBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_layout_model_header is invalid. Received: " + tag);
                case 12:
                    if ("layout/m_comment_layout_model_title_0".equals(tag)) {
                        return new LayoutModelTitleBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_layout_model_title is invalid. Received: " + tag);
                case 13:
                    // Case 13 tries the four rating variants in order: HK, TW, default, then zh.
                    // Each has its own binding class, and the default folder builds a
                    // CommentScoreBinding. Since the tags are distinct strings, the order does not
                    // change the result.
                    if ("layout-zh-rHK/m_comment_layout_rating_0".equals(tag)) {
                        return new LayoutRatingZhHkBinding(mapperComponent, view);
                    }
                    if ("layout-zh-rTW/m_comment_layout_rating_0".equals(tag)) {
                        return new LayoutRatingZhTwBinding(mapperComponent, view);
                    }
                    if ("layout/m_comment_layout_rating_0".equals(tag)) {
                        return new CommentScoreBinding(mapperComponent, view);
                    }
                    if ("layout-zh/m_comment_layout_rating_0".equals(tag)) {
                        return new LayoutRatingZhBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_layout_rating is invalid. Received: " + tag);
                case 14:
                    if ("layout/m_comment_v3_list_0".equals(tag)) {
                        return new V3ListBinding(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_comment_v3_list is invalid. Received: " + tag);
            }
        }
        // Reached only for a layout id not in the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
        // Multi-root layouts are not bound here, and the method returns null in every case. It
        // throws only when the layout is one of this module's and the first view has no tag. A
        // null or empty array skips the check.
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer num;
        // A null or unknown tag gives 0. For example, "layout-zh/m_comment_layout_rating_0" and
        // "layout/m_comment_layout_rating_0" return the same id.
        if (tag == null || (num = LayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding-variable ids are mapped by this mapper, so any id gives null.
        return null;
    }
}
