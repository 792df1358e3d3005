/*
 * Hosts FeedbackFragment in CommonActivity through the /aide/feedback2 route, passing a questionId
 * and optionally a deviceName. It submits text through onLazyClick, runs AppReportLogService from
 * the intent the page started, and checks the replies the API recorded for that feedback. Tests
 * seed users, feedbacks and devices, sign in, and wait on the view model's loading, error or
 * device states, draining the main looper inside each wait so posted updates land. The cases cover
 * a plain reply, a reply with the app log uploaded to object storage, another user's feedback
 * being refused, and the device card.
 */
package com.rentetia.moduleaide.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduleaide.module.log.AppReportLogService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * The feedback form page (/aide/feedback2), opened on one of the user's earlier feedbacks, sends the typed text
 * as a reply to it through the background report service; a feedback of another user is refused and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    /**
     * Started per test instance; seeded data and recorded replies are read back through it.
     */
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The page as a routed fragment inside the common page, with the feedback it answers as its argument. */
    private FeedbackFragment open(String questionId) {
        // Opens the page with no device.
        return open(questionId, null);
    }

    private FeedbackFragment open(String questionId, String deviceName) {
        DRouter.init(app);
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        // deviceName may be null, and the Bundle then simply holds a null value under that key.
        args.putString("deviceName", deviceName);
        // The built intent carries the route and arguments; setClass points it at CommonActivity
        // so Robolectric can build the host.
        Intent intent = CommonActivity.buildIntent("", "/aide/feedback2", args, false, null, false);
        intent.setClass(app, CommonActivity.class);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by its route as the tag; the result is null if nothing was
        // added under that tag.
        return (FeedbackFragment) host.getSupportFragmentManager().findFragmentByTag("/aide/feedback2");
    }

    /** Types the text and taps submit; the system starts the report service the page asked for. */
    private void submit(FeedbackFragment page, String text) {
        page.getBinding().feedbackContentEdit.setText(text);
        page.onLazyClick(page.getBinding().submitBtn);
        // The next started service after the tap; the component check shows the page handed the
        // reply to the report service.
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(AppReportLogService.class.getName(), report.getComponent().getClassName());
        // startCommand(0, 1) runs the service, which sends the reply.
        Robolectric.buildService(AppReportLogService.class, report).create().startCommand(0, 1);
    }

    @Test
    public void theTextIsSentAsAReplyToTheFeedback() {
        long me = api.seedUser("reply-ivy@example.com", "pw123456");
        String question = api.seedFeedback(me, "The first layer does not stick");
        Session.login("reply-ivy@example.com", "pw123456");

        FeedbackFragment page = open(question);
        submit(page, "Still loose after levelling the bed again");

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Boolean.FALSE.equals treats null, before any loading state is posted, as not done
            // yet, so the wait ends only once loading has finished.
            return Boolean.FALSE.equals(page.getViewModel().getLoadingState().getValue());
        });
        List<JsonObject> replies = api.feedbackReplies(question);
        assertEquals(1, replies.size());
        assertEquals("Still loose after levelling the bed again", replies.get(0).get("content").getAsString());
    }

    @Test
    public void theAppLogChosenIsUploadedAndBoundToTheReply() {
        long me = api.seedUser("reply-lou@example.com", "pw123456");
        String question = api.seedFeedback(me, "The printer stops at 80%");
        Session.login("reply-lou@example.com", "pw123456");
        // the user info the app reads after signing in names the object store the log goes to
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        // Waits until an endpoint is known before opening the page, so the log upload has
        // somewhere to go.
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        FeedbackFragment page = open(question);
        page.getBinding().syncCheckIv.performClick();  // "upload the app's log" on
        submit(page, "It stopped again, log attached");

        // Waits for logUrl and not just any reply, so the check runs only once the log is bound to
        // the reply.
        Session.await(() -> !api.feedbackReplies(question).isEmpty() && api.feedbackReplies(question).get(0).has("logUrl"));
        JsonObject reply = api.feedbackReplies(question).get(0);
        assertTrue(reply.get("logUrl").getAsString().startsWith(api.oss().bucketUrl("cxy-file") + "log/"));
        assertTrue(reply.get("logName").getAsString().endsWith(".zip"));
    }

    @Test
    public void anotherUsersFeedbackIsRefused() {
        long other = api.seedUser("reply-jay@example.com", "pw123456");
        // The feedback belongs to another user, while kim is the one who signs in and replies.
        String theirs = api.seedFeedback(other, "The fan is loud");
        api.seedUser("reply-kim@example.com", "pw123456");
        Session.login("reply-kim@example.com", "pw123456");

        FeedbackFragment page = open(theirs);
        submit(page, "Mine is loud too");

        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits for an error message instead of a loading state, since the refusal shows up as
            // that message.
            return page.getViewModel().getErrorMessageState().getValue() != null;
        });
        // The error text shown is the one the API returned for the refusal.
        assertEquals("not your feedback", page.getViewModel().getErrorMessageState().getValue());
        // A refused reply leaves nothing recorded against that feedback.
        assertTrue(api.feedbackReplies(theirs).isEmpty());
    }

    /** Opened about one of the user's printers, the page's device card shows that printer as the server knows it. */
    @Test
    public void thePrinterTheFeedbackIsAboutIsShown() {
        long me = api.seedUser("reply-max@example.com", "pw123456");
        String question = api.seedFeedback(me, "The nozzle clogs");
        JsonObject props = new JsonObject();
        props.addProperty("printerModel", "K1 Max");
        // seedDevice returns the device name, which is passed as the page's deviceName argument.
        String dn = api.seedDevice(me, "Garage printer", 9, props);
        Session.login("reply-max@example.com", "pw123456");

        FeedbackFragment page = open(question, dn);
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits until the device lookup has posted its result before reading the card.
            return page.getViewModel().getDeviceInfoLoadedState().getValue() != null;
        });
        assertEquals("Garage printer", page.getBinding().deviceSelector.nameTv.getText().toString());
        // The device's printerModel property becomes the type name that the view model reports.
        assertEquals("K1 Max", page.getViewModel().getDeviceTypeName());
    }
}
