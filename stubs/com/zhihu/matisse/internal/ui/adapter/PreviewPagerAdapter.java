// Stand-in for Matisse's PreviewPagerAdapter as the project's fork has it: one PreviewItemFragment a page.
package com.zhihu.matisse.internal.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.ui.PreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }

    private final ArrayList<Item> items = new ArrayList<>();

    /** resumeOnlyCurrent: only the page shown is resumed. */
    public PreviewPagerAdapter(FragmentManager manager, OnPrimaryItemSetListener listener, boolean resumeOnlyCurrent) {
        // The listener is dropped: Matisse's adapter calls it from setPrimaryItem, but this one
        // never reports the primary page.
        super(manager, resumeOnlyCurrent ? BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT : BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewItemFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Item getMediaItem(int position) {
        return items.get(position);
    }

    public void setItems(List<Item> list) {
        items.clear();
        items.addAll(list);
    }
}
