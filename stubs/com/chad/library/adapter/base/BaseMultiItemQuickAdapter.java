// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x BaseMultiItemQuickAdapter: one layout per MultiItemEntity item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            return item.getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    /** Removing an expandable item removes its shown sub items too, and a sub item leaves its parent. */
    @Override
    public void remove(@IntRange(from = 0) int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        T entity = mData.get(position);
        if (entity instanceof IExpandable) {
            IExpandable expandable = (IExpandable) entity;
            if (expandable.isExpanded() && expandable.getSubItems() != null) {
                List children = expandable.getSubItems();
                for (int i = children.size() - 1; i >= 0; i--) {
                    int childPosition = mData.indexOf(children.get(i));
                    if (childPosition > position) {
                        remove(childPosition);
                    }
                }
            }
        }
        int parentPosition = getParentPosition(entity);
        if (parentPosition >= 0 && parentPosition != position) {
            IExpandable parent = (IExpandable) mData.get(parentPosition);
            if (parent.getSubItems() != null) {
                parent.getSubItems().remove(entity);
            }
        }
        super.remove(position);
    }
}
