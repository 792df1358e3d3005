/*
 * Drives the report page end to end through the router and an API seeded with report reasons and
 * users. The open helper seeds one reason, signs in, routes to /report/index with the USER report
 * type and the reported id, builds the activity from the intent the router started, and waits for
 * the view model's reason list to fill. The tests then act through the page's views or its view
 * model and read the requests recorded at the submit path. Each assertion on a sent field
 * therefore depends on the submit having reached the API first.
 */
package com.rentetia.moduleaide.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean;
import com.rentetia.moduleaide.model.bean.ReportType;
import com.rentetia.sdprinter.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.FeedbackViewModel4;

/** The report page (/report/index) lists the server's reasons and sends the report of a user. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /**
     * A new one is created per test instance; each seed and each recorded call read in these tests
     * goes through this object.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * Returns the page only after its reason list is non-null, so callers may read index 0 at
     * once. With the single reason seeded here, that entry is the spam reason.
     */
    private ReportActivity open(String account, String reportedId) {
        JsonObject reason = new JsonObject();
        reason.addProperty("id", "r-spam");
        reason.addProperty("content", "Spam or advertising");
        // The reason is seeded before login and routing so that the reasons request made while the
        // page starts can find it.
        api.seedList("api/cxy/v2/report/reportReasonTmls", reason);
        Session.login(account, "pw");
        Application app = RuntimeEnvironment.getApplication();
        // The router is initialised with the application before build is asked to resolve
        // /report/index.
        DRouter.init(app);
        DRouter.build("/report/index").putExtra("type", ReportType.USER).putExtra("reportId", reportedId).start(app);
        // The router starts the activity through the application, so the intent is taken from the
        // application's shadow. The assertion proves the path maps to ReportActivity before the
        // page is built with the routed extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), started.getComponent().getClassName());
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, started).setup().get();
        // Without this wait, the categories LiveData could still be null when a test reads from
        // it.
        Session.await(() -> page.getViewModel().getCategoriesLiveData().getValue() != null);
        return page;
    }

    @Test
    public void reportingAUserSendsTheChosenReason() {
        api.seedUser("report-alice@example.com", "pw");
        long bob = api.seedUser("report-bob@example.com", "pw");
        // The reported id is the seeded user's numeric id in text form, which is the value
        // reportedUserId must echo.
        ReportActivity page = open("report-alice@example.com", String.valueOf(bob));
        FeedbackViewModel4 vm = page.getViewModel();
        assertEquals("Spam or advertising", vm.getCategoriesLiveData().getValue().get(0).getReasonName());

        // The reason row opens the list of reasons; the first is chosen.
        page.onLazyClick(page.getBinding().labelSeven);
        // Runs the main looper's posted work so the reason dialog is showing before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // This is the text view of the bottom sheet's first row; its parent view is the one that
        // takes the click.
        TextView first = reasons.findViewById(com.rentetia.libdialog.R.id.dialogBottomSeetTv);
        assertEquals("Spam or advertising", first.getText().toString());
        ((View) first.getParent()).performClick();
        // Submit is pressed only after a reason row was clicked. The test then waits for the page
        // to finish before reading the recorded calls.
        page.getBinding().submitButton.performClick();
        Session.await(page::isFinishing);

        List<JsonObject> sent = api.calls("api/cxy/v2/report/submitReport");
        // Only the last recorded submit is checked, so any earlier calls at this path do not
        // affect the result.
        JsonObject last = sent.get(sent.size() - 1);
        // objType must be 1, while contentType must carry the USER report type's value; these are
        // separate fields of the request.
        assertEquals(1, last.get("objType").getAsInt());
        assertEquals(ReportType.USER.getV(), last.get("contentType").getAsInt());
        assertEquals(String.valueOf(bob), last.get("reportedUserId").getAsString());
        // reasonTmlId carries the chosen reason's id, r-spam, not its shown text.
        assertEquals("r-spam", last.get("reasonTmlId").getAsString());
    }

    @Test
    public void aReportCarriesAPicturePickedFromTheAlbum() throws Exception {
        long gus = api.seedUser("report-gus@example.com", "pw");
        long hal = api.seedUser("report-hal@example.com", "pw");
        // Permissions are granted before the page opens, so the album choice is not held behind a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReportActivity page = open("report-gus@example.com", String.valueOf(hal));
        // as the home screen does after login: the user's info names the picture store
        unnamed.UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(gus), com.rentetia.libuser.helper.RequestState.FORCE);
        // The upload needs the picture store endpoint taken from the user's info. The test waits
        // until it is non-empty before it touches the picture list.
        Session.await(() -> !unnamed.LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());

        // the picture list's add tile -> "Choose from album" -> the picker hands back one file
        page.findViewById(com.rentetia.moduleaide.R.id.feedbackAddItem).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText((android.view.ViewGroup) sheet.getWindow().getDecorView(), page.getString(R.string.text_choose_from_album));
        // Choosing the album starts an activity for result; its intent is kept so the result can
        // be sent back to that same request.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        byte[] bytes = "a screenshot of the abuse".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.io.File shot = new java.io.File(page.getCacheDir(), "abuse.png");
        java.nio.file.Files.write(shot.toPath(), bytes);
        java.util.ArrayList<android.net.Uri> picked = new java.util.ArrayList<>();
        picked.add(android.net.Uri.fromFile(shot));
        // The picked file is handed back as a one-item list under extra_result_selection, with
        // RESULT_OK.
        shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        // A reason is chosen through the view model directly, so Submit can be used without
        // opening the reason dialog.
        page.getViewModel().selectCategoryAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        // the picture count reads "1/5" on one row, as the text count does
        Session.assertTextsApart(page.getWindow().getDecorView());
        // labelFive shows the picture count, which is 1 after one pick; it must share its top with
        // labelFour.
        assertEquals("1", page.getBinding().labelFive.getText().toString());
        assertEquals(page.getBinding().labelFive.getTop(), page.getBinding().labelFour.getTop());
        // The count taken before the click lets the wait below notice exactly the new submit, not
        // an earlier one.
        int before = api.calls("api/cxy/v2/report/submitReport").size();
        page.getBinding().submitButton.performClick();
        Session.await(() -> api.calls("api/cxy/v2/report/submitReport").size() > before);

        List<JsonObject> sent = api.calls("api/cxy/v2/report/submitReport");
        com.google.gson.JsonArray pictures = sent.get(sent.size() - 1).getAsJsonArray("pictures");
        assertEquals(1, pictures.size());
        String link = pictures.get(0).getAsString();
        // The link must begin with the cxy-image bucket URL, and the rest of it is the object key.
        // The stored bytes must equal the file written above, which proves the file was uploaded
        // and that its link was the one sent.
        String prefix = api.oss().bucketUrl("cxy-image");
        assertTrue(link, link.startsWith(prefix));
        org.junit.Assert.assertArrayEquals(bytes, api.oss().object("cxy-image", link.substring(prefix.length())).bytes);
    }

    /**
     * Walks the view tree depth first and clicks each TextView whose text equals the given string.
     * It does not stop at the first match.
     */
    private static void clickText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) child.performClick();
            else if (child instanceof android.view.ViewGroup) clickText((android.view.ViewGroup) child, text);
        }
    }

    @Test
    public void aUserReportListsTheReasonsForUsersOnly() {
        JsonObject forPosts = new JsonObject();
        forPosts.addProperty("id", "r-settings");
        forPosts.addProperty("content", "Misleading print settings");
        forPosts.addProperty("reportContentType", ReportType.POST.getV());
        // A second reason, tagged with the POST type, is added on top of the one that open seeds.
        api.seedList("api/cxy/v2/report/reportReasonTmls", forPosts);
        api.seedUser("report-erin@example.com", "pw");
        long frank = api.seedUser("report-frank@example.com", "pw");
        FeedbackViewModel4 vm = open("report-erin@example.com", String.valueOf(frank)).getViewModel();

        // Passes only if no shown reason has the post reason's id, so the page must filter reasons
        // by the USER type.
        for (ReportCategoryListBean reason : vm.getCategoriesLiveData().getValue())
            assertFalse(reason.getReasonName(), "r-settings".equals(reason.getReasonId()));
    }

    @Test
    public void theOtherReasonNeedsAText() {
        api.seedUser("report-carol@example.com", "pw");
        long dave = api.seedUser("report-dave@example.com", "pw");
        FeedbackViewModel4 vm = open("report-carol@example.com", String.valueOf(dave)).getViewModel();
        // The last index is used because the id-less other entry comes after the server's reasons.
        int other = vm.getCategoriesLiveData().getValue().size() - 1;  // the page appends "other" without an id

        vm.selectCategoryAt(other);
        // Choosing other leaves the reason text empty, so Submit stays disabled until
        // setOtherReason supplies text.
        assertTrue(vm.isReasonEmpty());
        assertFalse(vm.isSubmitEnabled());
        vm.setOtherReason("keeps sending me links");
        assertTrue(vm.isSubmitEnabled());
    }

    @Test
    public void thePageNamesItsReasonContentAndSubmitAndCountsTheText() {
        api.seedUser("report-eve@example.com", "pw");
        // Any reported id will do here, because this test never submits.
        ReportActivity page = open("report-eve@example.com", "42");
        Session.assertTextsApart(page.getWindow().getDecorView());
        assertEquals("Report reason", page.getBinding().labelEight.getText().toString());
        assertEquals("Choose a reason", page.getBinding().labelSeven.getHint().toString());
        assertEquals("Description", page.getBinding().titleText.getText().toString());
        assertEquals("Submit", page.getBinding().submitButton.getText().toString());
        page.getBinding().inputField.setText("abc");
        shadowOf(Looper.getMainLooper()).idle();
        // The counter is split over two labels, the typed length and the limit. Typing "abc" joins
        // them as "3" + "/2000".
        assertEquals("3/2000", page.getBinding().labelTwo.getText().toString() + page.getBinding().labelOne.getText());
        // a chosen reason shows in its row and lets Submit on
        page.getViewModel().selectCategoryAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After selectCategoryAt(0) and a looper idle, the reason row shows the chosen reason and
        // Submit is enabled.
        assertEquals("Spam or advertising", page.getBinding().labelSeven.getText().toString());
        assertTrue(page.getBinding().submitButton.isEnabled());
    }
}
