/*
 * Opens CameraPicturePreviewActivity through its companion startPreview from a plain
 * FragmentActivity host. The test then checks the title, the page counter, the URL of the page
 * shown, deleting the shown photo and the list handed back. The intent is taken from the host's
 * started-for-result record and used to build the page. The main looper is idled after each change
 * so the pager's fragments are resumed before shownUrl reads them.
 */
package com.rentetia.imagemodel.imagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.rentetia.imagemodel.R;
import com.rentetia.imagemodel.bean.CameraInfoBean;
import com.zhihu.matisse.internal.ui.PreviewItemFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The photo preview shows the photos handed in, starting at the one tapped, pages between
 * them, deletes the one shown and hands the rest back.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPicturePreviewActivityTest {

    /**
     * The photo shown is taken from the resumed PreviewItemFragment, because the pager also keeps
     * neighbouring pages created but not resumed. The pager is used only in the failure message.
     */
    private static String shownUrl(CameraPicturePreviewActivity page, ViewPager pager) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreviewItemFragment && f.isResumed()) return ((PreviewItemFragment) f).getItem().url;
        }
        throw new AssertionError("no page shown at " + pager.getCurrentItem());
    }

    @Test
    public void showsThePhotosHandedInAndPagesBetweenThem() {
        ArrayList<CameraInfoBean> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) photos.add(new CameraInfoBean(i, i, i * 30f, false, "/shots/p" + i + ".jpg", false));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts at index 1 with title Photos and request code 7, so the counter reads 2/3, the
        // index plus one over the size.
        CameraPicturePreviewActivity.Companion.startPreview(host, photos, 1, "Photos", 7);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        CameraPicturePreviewActivity page = Robolectric.buildActivity(CameraPicturePreviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = page.findViewById(R.id.pager);
        TextView counter = page.findViewById(R.id.size);
        assertEquals("Photos", page.getTitleBar().getTitleTv().getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", counter.getText().toString());
        assertEquals("/shots/p1.jpg", shownUrl(page, pager));

        // Moving to index 2 changes the counter to 3/3.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());
        assertEquals("/shots/p2.jpg", shownUrl(page, pager));

        // delete the photo shown: the previous one shows, and back hands the two left
        page.findViewById(R.id.uploadTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the last photo leaves two and shows the one before it, so the counter reads 2/2
        // and p1 is shown.
        assertEquals("2/2", counter.getText().toString());
        assertEquals("/shots/p1.jpg", shownUrl(page, pager));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Back returns RESULT_OK with the remaining list in its kept order, p0 first.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<?> left = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("key_data_list");
        assertEquals(2, left.size());
        assertEquals("/shots/p0.jpg", ((CameraInfoBean) left.get(0)).getUrl());
    }
}
