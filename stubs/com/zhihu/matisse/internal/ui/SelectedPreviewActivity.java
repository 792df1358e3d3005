// Stand-in for Matisse's SelectedPreviewActivity: pages through the selected items (extra_default_bundle/state_selection, extra_default_index), lets each be unselected, and returns the selection in extra_result_bundle (apply or back).
package com.zhihu.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.zhihu.matisse.internal.entity.Item;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Matisse's own preview, which builds on its base preview activity and pages fragments,
 * this is a plain Activity paging bare ImageViews, so videos get no player, and no
 * maximum-selection check stops an item from being selected again.
 */
public class SelectedPreviewActivity extends Activity {
    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_DEFAULT_INDEX = "extra_default_index";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String STATE_SELECTION = "state_selection";

    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private ViewPager pager;
    private TextView checkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState != null ? savedInstanceState.getBundle(EXTRA_DEFAULT_BUNDLE)
                : getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        ArrayList<Item> list = bundle == null ? null : bundle.getParcelableArrayList(STATE_SELECTION);
        if (list != null) {
            items.addAll(list);
            selected.addAll(list);
        }
        if (savedInstanceState != null) {
            ArrayList<Item> kept = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            selected.clear();
            if (kept != null) {
                selected.addAll(kept);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ItemAdapter());
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        checkText = new TextView(this);
        checkText.setPadding(32, 24, 32, 24);
        checkText.setOnClickListener(v -> toggleCurrent());
        bar.addView(checkText, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView apply = new TextView(this);
        apply.setText(android.R.string.ok);
        apply.setPadding(32, 24, 32, 24);
        apply.setOnClickListener(v -> finishWith(true));
        bar.addView(apply, new LinearLayout.LayoutParams(-2, -2));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        int index = getIntent().getIntExtra(EXTRA_DEFAULT_INDEX, 0);
        if (index >= 0 && index < items.size()) {
            pager.setCurrentItem(index, false);
        }
        updateCheck();
    }

    private Item current() {
        int position = pager.getCurrentItem();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private void toggleCurrent() {
        Item item = current();
        if (item == null) {
            return;
        }
        if (!selected.remove(item)) {
            selected.add(item);
        }
        updateCheck();
    }

    private void updateCheck() {
        Item item = current();
        checkText.setText(item != null && selected.contains(item) ? "\u2611 " + (selected.indexOf(item) + 1) : "\u2610");
    }

    private void finishWith(boolean apply) {
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        // Items come back in page order, whereas Matisse's selection collection keeps the order in
        // which items were picked; the number updateCheck shows follows the selected list instead,
        // so an item unselected and picked again can show one number and be returned at another
        // position.
        ArrayList<Item> inOrder = new ArrayList<>();
        for (Item item : items) {
            if (selected.contains(item)) {
                inOrder.add(item);
            }
        }
        bundle.putParcelableArrayList(STATE_SELECTION, inOrder);
        result.putExtra(EXTRA_RESULT_BUNDLE, bundle);
        result.putExtra(EXTRA_RESULT_APPLY, apply);
        // Always false here, whereas Matisse passes the state of its original-size toggle; the
        // returned bundle also carries no collection type beside the selection.
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        outState.putBundle(EXTRA_DEFAULT_BUNDLE, bundle);
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(selected));
    }

    private class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Item item = items.get(position);
            if (item.getContentUri() != null) {
                try {
                    image.setImageURI(item.getContentUri());
                } catch (RuntimeException e) {
                    // an unreadable uri leaves the page empty
                }
            }
            container.addView(image, new FrameLayout.LayoutParams(-1, -1));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
