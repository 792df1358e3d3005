package com.rentetia.sdprinter.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.didi.drouter.api.DRouter;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.m.h5.normal.H5Fragment;
import com.rentetia.sdprinter.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.Session;
import unnamed.JumpRouter;
import unnamed.PrivacyUrlConfigHolder;

/**
 * My orders (/user/order), opened by a link of type 64 as the app's banners and posts open it, shows the integral
 * orders and SDK orders tabs. The order lists are web pages (H5Fragment), not native lists: on opening each tab's web
 * view loads its order page, the first tab is shown (its white title on the green pill), tapping the second shows the SDK
 * orders, and the back icon closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void loadsTheIntegralAndSdkOrderPagesAndSwitchesOnATap() {
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        JumpRouter.INSTANCE.jumpByUrl(app, 64, "", -1, false, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        QMUISmoothTagSegment tabs = find(page.getTitleBar().getContentLayout(), QMUISmoothTagSegment.class).get(0);
        assertEquals("Points order", tabs.getTab(0).getText().toString());
        assertEquals("Store orders", tabs.getTab(1).getText().toString());
        NoScrollViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(PrivacyUrlConfigHolder.INSTANCE.getIntegralOrderUrl(), loadedUrl(page, 0));
        assertEquals(PrivacyUrlConfigHolder.INSTANCE.getSdkOrderUrl(), loadedUrl(page, 1));
        // the order page takes its tab's room (Robolectric sets no frame on a WebView: its measure tells)
        page.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(pager.getMeasuredHeight(), orders(page, 0).getWebView().getMeasuredHeight());
        // the chosen tab's white title stands on the green pill (the pill was tinted white, white on white)
        page.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // the back icon shows (the bar's white content strip, centred at its own width, was drawn over it on a phone)
        View back = page.getTitleBar().getLeftBackIv(), left = page.getTitleBar().getLeftLayout(), barView = (View) left.getParent();
        Bitmap bar = Bitmap.createBitmap(barView.getWidth(), barView.getHeight(), Bitmap.Config.ARGB_8888);
        barView.draw(new Canvas(bar));
        assertNotEquals(Color.WHITE, bar.getPixel(left.getLeft() + back.getLeft() + back.getWidth() / 2, left.getTop() + back.getTop() + back.getHeight() / 2));
        Bitmap shot = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(shot));
        View chosen = find(tabs, QMUITabView.class).get(0);
        Rect at = new Rect(0, 0, chosen.getWidth(), chosen.getHeight());
        tabs.offsetDescendantRectToMyCoords(chosen, at);
        int pill = shot.getPixel(at.centerX(), tabs.getHeight() / 2 - (int) (10 * page.getResources().getDisplayMetrics().density));
        assertTrue(Integer.toHexString(pill), Color.green(pill) > 150 && Color.red(pill) < 100);

        tap(find(tabs, QMUITabView.class).get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        // the chosen tab takes its bold title's width (it kept its plain one and cut the title short)
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Paint bold = new Paint();
        bold.setTypeface(Typeface.DEFAULT_BOLD);
        bold.setTextSize(16 * page.getResources().getDisplayMetrics().density);
        assertTrue(find(tabs, QMUITabView.class).get(1).getWidth() >= bold.measureText("Store orders"));

        page.getTitleBar().getLeftBackIv().performClick();
        assertTrue(page.isFinishing());
    }

    /** The address the web view of the pager's page [index] has loaded. */
    private static String loadedUrl(MyOrderActivity page, int index) {
        return shadowOf(orders(page, index).getWebView()).getLastLoadedUrl();
    }

    private static H5Fragment orders(MyOrderActivity page, int index) {
        return (H5Fragment) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    /** A finger's tap: the tab views take taps from their gesture detector, not from clicks. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
