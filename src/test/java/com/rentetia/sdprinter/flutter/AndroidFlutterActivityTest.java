/*
 * Tests the Flutter host activity and the native answers to calls from Dart. openDtcHome sends
 * link type 88 through JumpRouter, checks that it started AndroidFlutterActivity with route
 * /dtcHomePage, and builds it. channelOf then takes the app channel the engine registered. Each
 * test calls invokeHandler with the same args as a Dart call, a map whose body holds the payload,
 * and an Answer records what the handler replies. The assertions check three kinds of outcome: the
 * next started intent, the JSON text of a reply, or a fragment on the page.
 */
package com.rentetia.sdprinter.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import com.rentetia.account.model.UserInfoBean;
import com.rentetia.m.h5.normal.H5Activity;
import com.rentetia.sdprinter.module.home.MainHomeActivity;
import com.rentetia.sdprinter.module.izone.IZoneActivity;
import com.rentetia.thirty.zh.buy.BuyProductDialogFragment;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;
import unnamed.JumpRouter;

/**
 * A link to a Flutter page (/main/flutter) starts AndroidFlutterActivity, which hosts the Flutter page and sends
 * it the initial route it was given. A method call from the Flutter page on the app's channel reaches
 * FlutterMethodHandler2 and gets the native answer: a native page opened, the route mirror, the buy sheet. A
 * task's "go" link opens the web page with the task's rule and target, which the page times the stay against.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidFlutterActivityTest {
    /**
     * This is the channel name that both sides of the app's calls use.
     */
    private static final String CHANNEL = "com.rentetia/channel";

    /** What the Dart side would get back for one call. */
    private static final class Answer implements MethodChannel.Result {
        /**
         * Replies are kept in order, so a test can read the first one or check that none has come
         * yet.
         */
        final List<Object> replies = new ArrayList<>();

        @Override
        public void success(Object result) {
            // The object is stored as sent; handlers here reply with JSON text, which tests parse
            // with JSONObject.
            replies.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // The error becomes one string with its code and message, and the details are left
            // out.
            replies.add("error " + errorCode + " " + errorMessage);
        }

        @Override
        public void notImplemented() {
            // A call with no handler is recorded as the plain marker string notImplemented.
            replies.add("notImplemented");
        }
    }

    /** The DTC home link (link type 88) as banners, pushes and Flutter pages hand it to the app's JumpRouter. */
    private static AndroidFlutterActivity openDtcHome() {
        // The API must be running before the page starts, since the Flutter page can ask the
        // server as it opens.
        Session.startApi();
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // The arguments other than 88 are an empty link URL, -1 and false with no extra.
        JumpRouter.INSTANCE.jumpByUrl(app, 88, "", -1, false, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Link type 88 is checked here so that every test starts from the same page.
        assertEquals(AndroidFlutterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/dtcHomePage", started.getStringExtra("extra_route"));
        return Robolectric.buildActivity(AndroidFlutterActivity.class, started).setup().get();
    }

    /** The channel as the engine holds it: the one Dart's calls arrive on. */
    private static MethodChannel channelOf(AndroidFlutterActivity page) {
        // This is the handler registered on the page's engine, so invokeHandler runs the app's own
        // code.
        MethodChannel channel = page.getFlutterEngine().getDartExecutor().getMethodChannel(CHANNEL);
        assertNotNull("no handler on " + CHANNEL, channel);
        return channel;
    }

    /**
     * Wraps a payload under "body", because the handlers read their parameters from that key.
     */
    private static HashMap<String, Object> body(HashMap<String, Object> body) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("body", body);
        return args;
    }

    @Test
    public void theFlutterPageIsHostedAndGetsItsInitialRoute() throws Exception {
        AndroidFlutterActivity page = openDtcHome();
        // The engine runs the Dart entry point named oldPoint, not main.
        assertEquals("oldPoint",
                page.getFlutterEngine().getDartExecutor().getEntrypoint().dartEntrypointFunctionName);
        // The host's channel keeps the calls the native side sent to Dart.
        MethodChannel channel = page.getFlutterHost().getChannel();
        // initRoute goes out after setup, so the test waits until it has been sent.
        Session.await(() -> channel.getSentCalls().stream().anyMatch(c -> c.method.equals("initRoute")));
        MethodCall init = channel.getSentCalls().stream().filter(c -> c.method.equals("initRoute")).findFirst().get();
        // The arguments are JSON text, and routeName carries the extra_route value.
        assertEquals("/dtcHomePage", new JSONObject((String) init.arguments).getString("routeName"));
        // The page's launch settings go with it.
        assertTrue(channel.getSentCalls().stream().anyMatch(c -> c.method.equals("launchConfig")));
    }

    @Test
    public void aFlutterLinkOpensTheNativePage() {
        AndroidFlutterActivity page = openDtcHome();
        HashMap<String, Object> link = new HashMap<>();
        link.put("linkType", 2);
        // flutter_native takes linkUrl as JSON text, while the call in the next test takes a map.
        link.put("linkUrl", "{\"userId\":\"42\"}");
        channelOf(page).invokeHandler("flutter_native", body(link), new Answer());

        // Link type 2 with userId 42 opens the user's zone, with the id passed in a UserInfoBean.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(IZoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, ((UserInfoBean) next.getSerializableExtra("aRouterUserInfo")).getUserId());
    }

    @Test
    public void theAppsCommonCallOpenNativePageOpensTheNativePage() throws Exception {
        AndroidFlutterActivity page = openDtcHome();
        HashMap<String, Object> link = new HashMap<>();
        link.put("linkType", 2);
        HashMap<String, Object> url = new HashMap<>();
        url.put("userId", "42");
        link.put("linkUrl", url);
        Answer answer = new Answer();
        // This handler answers after work posted to the main looper, so the looper is idled before
        // the reply is read.
        channelOf(page).invokeHandler("cloud/openNativePage", body(link), answer);
        shadowOf(Looper.getMainLooper()).idle();

        // A code of 0 in the JSON reply means the page was opened.
        assertEquals(0, new JSONObject((String) answer.replies.get(0)).getInt("code"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(IZoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, ((UserInfoBean) next.getSerializableExtra("aRouterUserInfo")).getUserId());
    }

    /** url/jump with the app's own link goes where the same link from outside goes (its query is not read: home). */
    @Test
    public void urlJumpWithTheAppsOwnLinkOpensItsPage() {
        AndroidFlutterActivity page = openDtcHome();
        HashMap<String, Object> link = new HashMap<>();
        // The app's own scheme is read for its host alone, so the type and userId here still lead
        // to home.
        link.put("linkUrl", "demoapp://app.example/open?type=2&userId=42");
        channelOf(page).invokeHandler("url/jump", body(link), new Answer());

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTasksLinkOpensTheWebPageWithItsRule() {
        AndroidFlutterActivity page = openDtcHome();
        HashMap<String, Object> task = new HashMap<>();
        task.put("linkUrl", "https://example.com/post/7");
        task.put("targetId", "7");
        // The rule id is an int and the target id a string, and they reach the web page as extras
        // of those same types.
        task.put("ruleId", 58);
        channelOf(page).invokeHandler("flutter_kw", body(task), new Answer());

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(58, next.getIntExtra("ruleId", 0));
        assertEquals("7", next.getStringExtra("targetId"));
    }

    @Test
    public void theRouteMirrorCountsPushedPagesAndPopsBackToOne() throws Exception {
        AndroidFlutterActivity page = openDtcHome();
        MethodChannel channel = channelOf(page);
        HashMap<String, Object> route = new HashMap<>();
        route.put("routeName", "/dtcDetail");
        Answer pushed = new Answer();
        // The mirror starts with the initial route, so one push counts 2.
        channel.invokeHandler("app/push", body(route), pushed);
        // The initial route and the pushed one.
        assertEquals(2, new JSONObject((String) pushed.replies.get(0)).getInt("pageCount"));

        HashMap<String, Object> home = new HashMap<>();
        home.put("routeName", "/dtcHomePage");
        Answer back = new Answer();
        // Going back to a route the mirror holds pops it to that page, here the first, so the
        // count is 1 and there is no needJump key.
        channel.invokeHandler("app/backToPage", body(home), back);
        JSONObject answer = new JSONObject((String) back.replies.get(0));
        assertEquals(1, answer.getInt("pageCount"));
        assertTrue(!answer.has("needJump"));

        // A page the mirror never saw: Flutter is told to jump.
        HashMap<String, Object> unknown = new HashMap<>();
        unknown.put("routeName", "/elsewhere");
        Answer jump = new Answer();
        channel.invokeHandler("app/backToPage", body(unknown), jump);
        // A route not in the mirror gets needJump 1 in place of a pop.
        assertEquals(1, new JSONObject((String) jump.replies.get(0)).getInt("needJump"));
    }

    @Test
    public void closingTheBuySheetAnswersFlutterUnpaid() throws Exception {
        AndroidFlutterActivity page = openDtcHome();
        HashMap<String, Object> product = new HashMap<>();
        product.put("key", "VIP");
        // The price is in hundredths, so 1999 shows as 19.99 on the sheet.
        product.put("payPrice", 1999);
        product.put("name", "Monthly member");
        Answer answer = new Answer();
        channelOf(page).invokeHandler("native_action_pay", body(product), answer);
        shadowOf(Looper.getMainLooper()).idle();

        BuyProductDialogFragment sheet =
                (BuyProductDialogFragment) page.getSupportFragmentManager().findFragmentByTag("buy");
        assertNotNull(sheet);
        assertEquals("19.99", sheet.getMDataBind().tvPrice.getText().toString());
        assertEquals("Monthly member", sheet.getMDataBind().tvPriceTip.getText().toString());
        // The call stays unanswered while the sheet is open, and the reply waits for the sheet to
        // close.
        assertTrue(answer.replies.isEmpty());

        // Closing without paying sends the one reply, with isSuccess 0 and code 1001, and removes
        // the buy fragment.
        sheet.getMDataBind().ivClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject reply = new JSONObject((String) answer.replies.get(0));
        assertEquals(0, reply.getInt("isSuccess"));
        assertEquals(1001, reply.getInt("code"));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("buy") == null);
    }

    @Test
    public void theAppsPluginsAnswerOnTheFlutterPage() {
        AndroidFlutterActivity page = openDtcHome();
        // Each plug-in channel must be registered on this engine and answer getPlatformVersion
        // with the running Android release.
        for (String name : List.of("cx_location", "module_zh_pay", "mobile_log", "cx_android_id")) {
            MethodChannel plugin = page.getFlutterEngine().getDartExecutor().getMethodChannel(name);
            assertNotNull("no plug-in on " + name, plugin);
            Answer answer = new Answer();
            plugin.invokeHandler("getPlatformVersion", null, answer);
            // The channel name is the failure message, so a failure names the plug-in that broke.
            assertEquals(name, "Android " + android.os.Build.VERSION.RELEASE, answer.replies.get(0));
        }
        // The wakelock API uses Pigeon, whose reply comes wrapped in a one-element list; a fresh
        // engine holds no wakelock, so the reply is false.
        Answer wakelock = new Answer();
        page.getFlutterEngine().getDartExecutor()
                .getMethodChannel("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi")
                .invokeHandler("isEnabled", null, wakelock);
        assertEquals(List.of(false), wakelock.replies);
    }
}
