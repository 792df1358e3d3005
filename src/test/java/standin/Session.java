package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.rentetia.account.model.LoginTokenInfoBean;
import com.rentetia.moduleaccount.module.login.LoginBaseView;
import com.rentetia.moduledevices.module.boxlist.BoxListDataController;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import com.rentetia.libutils.SharePreferenceUtils;
import unnamed.ApiUrlConfig;
import unnamed.LoginDataSource;
import unnamed.LoginRepository;
import unnamed.ResultCallback2;
import unnamed.Throttle;
import unnamed.UserSession;

/** Test support: points the app at the API stand-in and signs in through the app's own login code. */
public final class Session {
    private Session() {
    }

    private static ApiStandIn shared;

    /**
     * The API stand-in, one for the whole test run: the app's Retrofit client is a process-wide singleton that keeps
     * the first base URL it was built with. Each test seeds its own accounts.
     */
    public static synchronized ApiStandIn startApi() {
        if (shared == null) shared = ApiStandIn.start(0);
        ApiUrlConfig.INSTANCE.setAppBaseUrl(shared.baseUrl());
        // the picture host (the default share picture) is the stand-in too
        new SharePreferenceUtils<>(org.robolectric.RuntimeEnvironment.getApplication(), "pic_cdn_base_url", "", "cxsw3d").setValue(shared.baseUrl());
        new SharePreferenceUtils<>(org.robolectric.RuntimeEnvironment.getApplication(), "ping_host", "", "cxsw3d").setValue("127.0.0.1");  // the network check pings this machine
        // The app's click gate is process-wide: a tap in the test before must not count against this one.
        try {
            Field last = Throttle.class.getDeclaredField("lastTimeMillis");
            last.setAccessible(true);
            last.setLong(null, 0L);
            // So is the printer lists' data controller: its last list (a sticky event) must not show in this test's list.
            Field lists = BoxListDataController.class.getDeclaredField("instance");
            lists.setAccessible(true);
            lists.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A call the test before left running may still be answered "token invalid" (after its sign-out), and the app
        // then signs out whoever is signed in by then: this test's user. Such calls end first.
        long end = System.currentTimeMillis() + 10_000;
        while (runningCalls() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return shared;
    }

    /** The calls running on the app's two clients that handle a "token invalid" answer. */
    private static int runningCalls() {
        com.rentetia.libnet.ExtendedRetrofitClient extended = com.rentetia.libnet.ExtendedRetrofitClient.Companion.getInstanceOrNull();
        com.rentetia.libnet.RetrofitClient plain = com.rentetia.libnet.RetrofitClient.Companion.getInstanceOrNull();
        return (extended == null ? 0 : ((okhttp3.OkHttpClient) extended.getRetrofit().callFactory()).dispatcher().runningCallsCount())
                + (plain == null ? 0 : ((okhttp3.OkHttpClient) plain.getRetrofit().callFactory()).dispatcher().runningCallsCount());
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's tap (down, up) at the view's place in the window, sent to the window as the system sends it. */
    public static void touch(android.view.View window, android.view.View view) throws InterruptedException {
        Thread.sleep(900);  // past the app's double-tap gate
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));  // past a scrolling parent's tap delay
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with an e-mail and password as the login page does, and keeps the token and loads the account's info as it does. */
    public static void login(String email, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        LoginDataSource page = new LoginDataSource();
        new LoginRepository().login(email, password, 2, new ResultCallback2<LoginTokenInfoBean>() {
            @Override
            public void onSuccess(LoginTokenInfoBean bean) {
                page.applyLogin(bean, email, LoginBaseView.LoginType.LOGIN_EMAIL, null);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                result.set(new AssertionError("login failed: " + code + " " + msg));
            }
        });
        await(() -> result.get() != null || page.getLoginSuccess().getValue() != null || page.getLoginFail().getValue() != null);
        if (result.get() instanceof AssertionError) throw (AssertionError) result.get();
        if (page.getLoginFail().getValue() != null) throw new AssertionError("account info: " + page.getLoginFail().getValue().getMsg());
    }

    /** The texts a view and its shown children show, each in brackets. */
    public static String shown(android.view.View v) {
        if (v.getVisibility() != android.view.View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
            sb.append('[').append(((android.widget.TextView) v).getText()).append(']');
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            sb.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The first text view under [v] (itself included) that shows exactly [text], else null. */
    public static android.view.View findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Lays [root] out on a 1080x1920 screen and fails when a shown text gets no room or two are drawn over each other. */
    public static void assertTextsApart(android.view.View root) {
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly));
        root.layout(0, 0, 1080, 1920);
        java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
        shownTexts(root, texts);
        java.util.List<android.graphics.Rect> boxes = new java.util.ArrayList<>();
        for (android.widget.TextView t : texts) {
            if (t.getWidth() == 0 || t.getHeight() == 0) throw new AssertionError("\"" + t.getText() + "\" gets no room");
            android.graphics.Rect box = new android.graphics.Rect(0, 0, t.getWidth(), t.getHeight());
            ((android.view.ViewGroup) root).offsetDescendantRectToMyCoords(t, box);
            for (int i = 0; i < boxes.size(); i++)
                if (android.graphics.Rect.intersects(box, boxes.get(i)))
                    throw new AssertionError("\"" + t.getText() + "\" " + box + " is drawn over \"" + texts.get(i).getText() + "\" " + boxes.get(i));
            boxes.add(box);
        }
    }

    private static void shownTexts(android.view.View v, java.util.List<android.widget.TextView> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0)
            out.add((android.widget.TextView) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) shownTexts(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
