/*
 * Opens FeedbackActivity by its route, fills the form and submits through onLazyClick. It then
 * runs AppReportLogService from the service intent the page started and checks what reached the
 * uploadLog endpoint of the API started by Session.startApi. In these tests the page does not send
 * on its own: each send test builds the service with Robolectric, calls startCommand, and waits
 * until the page is finishing. Other tests check the route arguments RouteNavigator passes, the
 * problem-type dialog, the device picker's result and the picture preview round trip.
 */
package com.rentetia.moduleaide.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.didi.drouter.api.DRouter;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.moduleaide.R;
import com.rentetia.moduleaide.module.log.AppReportLogService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** Feedback (/aide/feedback) is handed to the background report service, which sends it; the page then closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * One API per test instance; users, lists and recorded calls are seeded and read back through
     * it.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void feedbackIsSentByTheReportServiceAndThePageCloses() {
        api.seedUser("feedback-alice@example.com", "pw");
        // Signs in as the seeded user so the submission is made as that account.
        Session.login("feedback-alice@example.com", "pw");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // Routing by path; the component check below confirms that the route resolves to
        // FeedbackActivity.
        DRouter.build("/aide/feedback").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();

        page.getBinding().feedbackContentEditText.setText("The bed does not heat past 40 degrees");
        page.getBinding().contactEditText.setText("feedback-alice@example.com");
        // The page's click handler, past the app's process-wide double-tap gate (shared by all tests' taps).
        page.onLazyClick(page.findViewById(R.id.submitBtn));

        // The system starts the service the page asked for.
        Intent report = shadowOf(app).getNextStartedService();
        // Shows that the page asked for the report service rather than sending the feedback
        // itself.
        assertEquals(AppReportLogService.class.getName(), report.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1; the service does the upload.
        Robolectric.buildService(AppReportLogService.class, report).create().startCommand(0, 1);
        // The page is expected to finish only after the send, so waiting on isFinishing waits for
        // the upload.
        Session.await(page::isFinishing);

        // Filtering on the contact narrows the recorded calls to this submission, and exactly one
        // must match.
        List<JsonObject> sent = api.calls("api/cxy/v2/feedback/uploadLog").stream()
                .filter(c -> "feedback-alice@example.com".equals(c.get("contact").getAsString()))
                .collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals("The bed does not heat past 40 degrees", sent.get(0).get("content").getAsString());
    }

    @Test
    public void theChosenProblemTypeIsSentWithTheFeedback() {
        JsonObject type = new JsonObject();
        type.addProperty("id", "q-bed");
        type.addProperty("name", "Heated bed");
        // The problem-type list endpoint will return just this one type, so position 0 in the
        // dialog is Heated bed.
        api.seedList("api/cxy/v2/feedback/problemTypeList", type);
        api.seedUser("feedback-bob@example.com", "pw");
        Session.login("feedback-bob@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/aide/feedback").start(app);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the view model holds the types, so the dialog opened next has rows to pick
        // from.
        Session.await(() -> page.getViewModel().getQuestions().getValue() != null && !page.getViewModel().getQuestions().getValue().isEmpty());

        // The problem row opens the list of types; the first is chosen.
        page.getBinding().questionLayout.performClick();
        // The latest dialog is the type list the tap just opened.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Measuring and laying out create the view holder at position 0 so it can be tapped.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Heated bed", page.getBinding().questionTv.getText().toString());

        page.getBinding().feedbackContentEditText.setText("The bed stays cold");
        page.getBinding().contactEditText.setText("feedback-bob@example.com");
        page.onLazyClick(page.findViewById(R.id.submitBtn));
        Robolectric.buildService(AppReportLogService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Session.await(page::isFinishing);
        JsonObject sent = api.calls("api/cxy/v2/feedback/uploadLog").stream()
                .filter(c -> "The bed stays cold".equals(c.get("content").getAsString())).findFirst().get();
        // The chosen type's id is sent in problemTypeIds, while its name is what the form
        // displays.
        assertEquals("q-bed", sent.getAsJsonArray("problemTypeIds").get(0).getAsString());
    }

    @Test
    public void aPrintersFeedbackOpensAsDeviceFeedbackOfItsCategory() {
        api.seedUser("feedback-carol@example.com", "pw");
        Session.login("feedback-carol@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // as the printer settings' feedback row opens it: after-sale service 2, content type 11
        RouteNavigator.INSTANCE.openFeedback(app, -1, 2, 11, null, "2", null);
        // Built from the intent openFeedback recorded.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The route arguments 2 and 11 reach the view model unchanged, as the feedback type and
        // the report category.
        assertEquals(2, page.getViewModel().getFeedbackType());
        assertEquals(11, page.getViewModel().getReportCategory());
    }

    @Test
    public void aTapOnChoosePrinterOpensThePickerAndThePickedPrintersNameIsSent() throws InterruptedException {
        api.seedUser("feedback-dan@example.com", "pw");
        Session.login("feedback-dan@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/aide/feedback").start(app);
        // visible() attaches the window, so touches and laid-out text can be checked.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        Session.assertTextsApart(page.getWindow().getDecorView());

        Session.touch(page.getWindow().getDecorView(), page.getBinding().selectDeviceTv);
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The picker is opened by route, and its path travels in the arouter_path extra.
        assertEquals("/device/select/for/log", picker.getStringExtra("arouter_path"));
        // the picker answers as SelectBoxListByLogFragment does (BoxInfoParser.boxToJson)
        shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putExtra("info", "{\"nickName\":\"Garage printer\",\"type\":9,\"deviceName\":\"DN9\"}"));
        page.getBinding().feedbackContentEditText.setText("The fan rattles");
        page.getBinding().contactEditText.setText("feedback-dan@example.com");
        page.onLazyClick(page.findViewById(R.id.submitBtn));
        Robolectric.buildService(AppReportLogService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Session.await(page::isFinishing);
        JsonObject sent = api.calls("api/cxy/v2/feedback/uploadLog").stream()
                .filter(c -> "The fan rattles".equals(c.get("content").getAsString())).findFirst().get();
        // The picked printer's nickName is sent under deviceInfo as name.
        assertEquals("Garage printer", sent.getAsJsonObject("deviceInfo").get("name").getAsString());
    }

    @Test
    public void picturesKeptInThePreviewStayTheSamePictures() {
        api.seedUser("feedback-erin@example.com", "pw");
        Session.login("feedback-erin@example.com", "pw");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/aide/feedback").start(app);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the image picker answers with two pictures, as Matisse does (request code 17, requestImageCode)
        Uri first = Uri.parse("content://media/external/images/media/101");
        Uri second = Uri.parse("content://media/external/images/media/102");
        // onActivityResult is called directly with the picker's request code, standing in for the
        // image picker's reply.
        page.onActivityResult(17, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(Arrays.asList(first, second))));

        // a tap on the first picture opens the preview; it is closed with both pictures still selected, so it
        // returns its selection as it got it (SelectedPreviewActivity's extra_result_bundle)
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out the picture list create its view holders, so position 0 can be
        // tapped.
        RecyclerView pictures = page.getBinding().pictureRv;
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 1000);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pictureIv).performClick();
        // The preview must have been started for a result; its default bundle is echoed back as
        // the result bundle, as if nothing was changed.
        Intent preview = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_bundle", preview.getBundleExtra("extra_default_bundle")));

        // Both pictures remain in their original order, compared by local Uri.
        assertEquals(Arrays.asList(first, second), page.getViewModel().getPictures().getValue().stream()
                .map(p -> p.getLocalUri()).collect(Collectors.toList()));
    }
}
