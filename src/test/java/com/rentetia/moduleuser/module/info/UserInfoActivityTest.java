/*
 * Exercises the edit-profile page against the seeded server. openSignedIn() signs in, forces an
 * account refresh and waits for its success callback, then routes to /user/edit and builds the
 * started page. Three tests each change one field through the page's own controls (the sex sheet,
 * the birthday picker's confirm and the nickname editor). They then wait until the signed-in
 * user's cached profile shows the change, and two of them also check the last editInfo request.
 * The last test opens the page the way a birthday link does and checks only that a wheel picker is
 * showing.
 */
package com.rentetia.moduleuser.module.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.moduleuser.R;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ResultCallback2;
import unnamed.RouteNavigator;
import unnamed.UserInfoHelper;

/** The edit-profile page (/user/edit) shows the account and saves a changed sex and nickname to the server; a birthday link opens it on the birthday picker. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final ApiStandIn api = Session.startApi();

    /**
     * The caller seeds the account first; the refresh fills the cached profile, so the page opens
     * showing the user's id and nickname.
     */
    private UserInfoActivity openSignedIn(String email) {
        Session.login(email, "pw123456");
        AtomicBoolean loaded = new AtomicBoolean();
        // onError turns a failed refresh into an AssertionError carrying its code and message.
        UserInfoHelper.INSTANCE.refreshUserInfo(new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean stored) {
                loaded.set(true);
            }

            @Override
            public void onError(int code, String msg, Throwable t) {
                throw new AssertionError("account info: " + code + " " + msg);
            }
        }, LoginConstant.INSTANCE.getLoginTokenInfo().getUserId(), RequestState.FORCE);
        Session.await(loaded::get);

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        DRouter.build("/user/edit").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Confirms the route maps to this page before it is built from the intent.
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
    }

    @Test
    public void showsTheProfileAndSavesTheChosenSex() {
        long me = api.seedUser("edit-cleo@example.com", "pw123456");
        UserInfoActivity page = openSignedIn("edit-cleo@example.com");
        assertEquals(String.valueOf(me), ((TextView) page.findViewById(R.id.userIdTv)).getText().toString());
        // A freshly seeded user's nickname is "user" followed by its id, e.g. user42 for id 42.
        assertEquals("user" + me, ((TextView) page.findViewById(R.id.nickNameEt)).getText().toString());

        // The sex sheet: rows (men, women) each followed by a divider; women is the second row.
        page.findViewById(R.id.sexLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content root holds one ViewGroup of rows. With a divider after each row,
        // child 0 is men, child 1 a divider and child 2 women.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(2).performClick();

        assertEquals(page.getString(com.rentetia.account.R.string.e_account_sex_women),
                ((TextView) page.findViewById(R.id.sexTv)).getText().toString());
        // The label changes straight away, but the cached profile is polled until its sex reads 1,
        // the value women is saved as.
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo().getProfileUserInfo().getBase().getSex() == 1);
        // The last recorded editInfo body is the one this tap sent, and it must carry sex 1.
        List<JsonObject> edits = api.calls("api/cxy/v2/user/editInfo");
        assertEquals(1, edits.get(edits.size() - 1).get("sex").getAsInt());
    }

    @Test
    public void thePickedBirthdayIsSavedAndStaysShown() {
        api.seedUser("edit-erin@example.com", "pw123456");
        UserInfoActivity page = openSignedIn("edit-erin@example.com");
        page.findViewById(R.id.birthdayLayout).performClick();
        TextView birthday = page.findViewById(R.id.birthdayTv);
        // Confirms the picker on whatever date it opens with; the button is found by its confirm
        // label in the dialog's view tree.
        Session.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(com.rentetia.baselibrary.R.string.text_confirm)).performClick();
        // The label read right after confirming must still be shown once the save has landed.
        String picked = birthday.getText().toString();

        // Waits until the cached birthday is no longer 0.
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo().getProfileUserInfo().getBase().getBirthday() != 0L);
        assertEquals(picked, birthday.getText().toString());
    }

    @Test
    public void aNewNicknameIsSavedFromItsEditor() {
        api.seedUser("edit-nina@example.com", "pw123456");
        UserInfoActivity page = openSignedIn("edit-nina@example.com");
        page.findViewById(R.id.nickNameLayout).performClick();
        // Tapping the row starts CommonActivity as the editor, which is built here from the
        // captured intent.
        CommonActivity editor = Robolectric.buildActivity(CommonActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        EditText name = editor.findViewById(R.id.nickNameEditText);
        name.setText("Nina Prints");
        // The keyboard's done action, not a button, submits the new name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Session.await(() -> "Nina Prints".equals(LoginConstant.INSTANCE.getUserInfo().getProfileUserInfo().getBase().getNickName()));
        List<JsonObject> edits = api.calls("api/cxy/v2/user/editInfo");
        assertEquals("Nina Prints", edits.get(edits.size() - 1).get("nickName").getAsString());
    }

    @Test
    public void aBirthdayLinkOpensTheBirthdayPicker() {
        api.seedUser("edit-dora@example.com", "pw123456");
        Session.login("edit-dora@example.com", "pw123456");
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openUserEdit(app, true, -1);  // as a "set your birthday" link opens it (JumpRouter, type 27)
        // Only setup() runs, with nothing clicked, so any picker showing was opened by the link's
        // arguments.
        Robolectric.buildActivity(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the picker, whatever the page shows after it (its loading dialog)
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && hasWheel(d.getWindow().getDecorView())));
    }

    /**
     * Depth-first search of the view tree for a NumberPicker. For a view that is neither a
     * NumberPicker nor a ViewGroup, the instanceof guard ends the loop at once and the method
     * returns false.
     */
    private static boolean hasWheel(View view) {
        if (view instanceof NumberPicker) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasWheel(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
