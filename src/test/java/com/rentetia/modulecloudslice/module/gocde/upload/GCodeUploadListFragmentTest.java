/*
 * Tests the uploads tab of the G-code library from two entry points. The first test opens
 * GCodeStorageActivity for the feedback page (page code 49) and selects tab 1. It waits for the
 * upload presenter's list, checks that the ownerList request asked for uploads, and clicks the one
 * row so the activity finishes with that file. The second test opens the library from the Print
 * tab (page code 39) and selects tab 2, then opens the row's menu and edits the file in
 * EditGCodeActivity. It passes that result back and checks that the list holds only the renamed
 * file.
 */
package com.rentetia.modulecloudslice.module.gocde.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonParser;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.modulecloudslice.module.upload.EditGCodeActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BottomListDialog;
import unnamed.UserInfoHelper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.rentetia.modulecloudslice.R;
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean;
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/** The G-code library's "My uploads" tab lists the files the user uploaded; picked for feedback, a file is handed back. */
@RunWith(RobolectricTestRunner.class)
public class GCodeUploadListFragmentTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void theUploadsTabListsTheUploadedFilesAndHandsThePickBack() {
        long me = api.seedUser("uploads-alice@example.com", "pw");
        // Only the file seeded as uploaded (true) belongs on this tab, so the list below has
        // exactly one entry.
        api.seedGcode(me, "Sliced_in_cloud.gcode", false);
        String mine = api.seedGcode(me, "My_upload.gcode", true);
        Session.login("uploads-alice@example.com", "pw");

        // The feedback page opens the library to pick a file (page code 49); the user turns to "My uploads".
        Activity feedback = Robolectric.buildActivity(Activity.class).setup().get();
        // openGcodeStorage starts the library from the feedback activity. The shadow catches the
        // intent, and that intent is used to build GCodeStorageActivity.
        RouteNavigator.INSTANCE.openGcodeStorage(feedback, 0, 49, 7);
        Intent started = shadowOf(feedback).getNextStartedActivity();
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, started).setup().get();
        // With page code 49 the uploads tab sits at index 1. The second test, with code 39,
        // selects index 2 instead.
        page.getBinding().tabSegment.selectTab(1);
        GCodeUploadListFragment uploads = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeUploadListFragment) uploads = (GCodeUploadListFragment) f;
        // The value is copied into a final local because the await lambda cannot capture uploads,
        // which the loop assigns.
        GCodeUploadListFragment list = uploads;
        Session.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !list.getPresenter().getGcodeList().isEmpty();
        });
        assertEquals(1, list.getPresenter().getGcodeList().size());
        // The latest ownerList request must carry isUpload set to true.
        assertTrue(last("api/cxy/v2/gcode/ownerList").get("isUpload").getAsBoolean());

        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Measuring and laying out by hand gives row 0 a bound view holder. Without it,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("My_upload.gcode", ((TextView) row.itemView.findViewById(R.id.itemGCodeNameTv)).getText().toString());

        // The click lands on the row's itemGCodeCl layout. With the feedback page code, the row
        // hands the file back and the activity finishes with RESULT_OK.
        row.itemView.findViewById(R.id.itemGCodeCl).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(mine, ((GcodeSimpleBean) shadowOf(page).getResultIntent().getSerializableExtra("gCode")).getId());
    }

    /** The owner's own file offers Edit in its menu; the renamed file comes back into the list, listed once. */
    @Test
    public void theOwnerEditsHisFileFromItsMenuAndItIsListedOnce() {
        long me = api.seedUser("uploads-bob@example.com", "pw");
        String mine = api.seedGcode(me, "Bracket.gcode", true);
        // The detail gives the edit form its device and its sizes. A z of 48 later shows in the
        // form as 48.0.
        api.seedGcodeDetail(mine, JsonParser.parseString("{\"parameter\":{\"device\":{\"id\":\"7\",\"name\":\"K1\"}},\"content\":{\"x\":60,\"y\":31,\"z\":48,\"layerCount\":240}}").getAsJsonObject());
        Session.login("uploads-bob@example.com", "pw");
        // refreshUserInfo with FORCE fetches the signed-in user's info. The wait makes sure
        // LoginConstant holds it before the owner's menu is built.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);  // as the app's start loads it
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);

        // the Print tab's "print files" opens the library (page code 39); the user turns to "My uploads"
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteNavigator.INSTANCE.openGcodeStorage(from, 0, 39, -1);
        GCodeStorageActivity page = Robolectric.buildActivity(GCodeStorageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        page.getBinding().tabSegment.selectTab(2);
        GCodeUploadListFragment list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof GCodeUploadListFragment) list = (GCodeUploadListFragment) f;
        GCodeUploadListFragment uploads = list;
        // Unlike the first test, this wait does not move the looper clock.
        Session.await(() -> !uploads.getPresenter().getGcodeList().isEmpty());
        RecyclerView rows = uploads.requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemGCodeMoreIv).performClick();

        // The entries of the BottomListDialog sit in the first child of its content view. Edit is
        // the touchable TextView whose text equals R.string.text_edit; if none matches, edit stays
        // null and the click throws.
        ViewGroup menu = (ViewGroup) ((BottomListDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView().findViewById(android.R.id.content);
        View edit = null;
        for (View item : ((ViewGroup) menu.getChildAt(0)).getTouchables())
            if (item instanceof TextView && page.getString(R.string.text_edit).contentEquals(((TextView) item).getText())) edit = item;
        edit.performClick();
        // Edit starts EditGCodeActivity for a result. The shadow hands back that intent, which
        // builds the edit page and later pairs the result back to it.
        ShadowActivity.IntentForResult editing = shadowOf(page).getNextStartedActivityForResult();
        EditGCodeActivity editPage = Robolectric.buildActivity(EditGCodeActivity.class, editing.intent).setup().get();
        EditText z = editPage.findViewById(R.id.editGCodeZEt);
        // z reads 48.0 once the seeded detail has filled the form, and the new name is typed only
        // after that.
        Session.await(() -> "48.0".equals(z.getText().toString()));
        ((EditText) editPage.findViewById(R.id.editGCodeNameEt)).setText("Bracket v2");
        // onLazyClick is called directly with the submit button, not through performClick.
        editPage.onLazyClick(editPage.findViewById(R.id.editGroupSubmitBtn));
        Session.await(editPage::isFinishing);
        // receiveResult passes the edit page's result code and intent to the library, as
        // onActivityResult would. The assertions then read the list it updated.
        shadowOf(page).receiveResult(editing.intent, shadowOf(editPage).getResultCode(), shadowOf(editPage).getResultIntent());

        // One entry with the new name means the edited file replaced its old row rather than being
        // added. The typed name Bracket v2 comes back as Bracket v2.gcode.
        assertEquals(1, uploads.getPresenter().getGcodeList().size());
        assertEquals("Bracket v2.gcode", uploads.getPresenter().getGcodeList().get(0).getName());
    }

    /**
     * Same as the picker test's helper: returns the latest body recorded for path, and throws if
     * none exists.
     */
    private JsonObject last(String path) {
        List<JsonObject> calls = api.calls(path);
        return calls.get(calls.size() - 1);
    }
}
