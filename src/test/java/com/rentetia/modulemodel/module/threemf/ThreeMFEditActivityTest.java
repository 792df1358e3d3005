/*
 * Each test seeds a 3MF for a new user and reaches the edit page through the Flutter host, as a
 * real call from Dart would. `seedThreeMf` seeds the user, model and 3MF and signs in. It returns
 * the record's JSON with the server id and model id added, which is the bean `openFromFlutter`
 * passes in. `openFromFlutter` starts the Flutter host and calls the channel handler directly. It
 * checks the handler's reply and the intent it starts, then builds the edit page. The tests change
 * the view model and press the title bar's right button, then check what the server stored and the
 * activity result.
 */
package com.rentetia.modulemodel.module.threemf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.cloudslice.model.bean.PrintSettingBean;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.flutter.AndroidFlutterActivity;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.JumpRouter;

/**
 * A 3MF print setting's edit page (/model/edit3mf), opened by the Flutter page's "action/3mfEdit" call, shows the
 * 3MF's covers and description and the name the server holds; an edited name and description are saved through the
 * page's view model (3mfEdit) and handed back to the caller; submitting with nothing changed sends nothing and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreeMFEditActivityTest {
    /**
     * A new test instance per method gives each test its own API and its own seeded 3MF.
     */
    private final ApiStandIn api = Session.startApi();

    /**
     * The two covers here are what the page's cover list shows and what must survive a save, both
     * counted as 2.
     */
    private static JsonArray covers() {
        JsonArray covers = new JsonArray();
        for (String url : new String[]{"https://img.example.com/vase-front.png", "https://img.example.com/vase-side.png"}) {
            JsonObject cover = new JsonObject();
            cover.addProperty("url", url);
            covers.add(cover);
        }
        return covers;
    }

    /** A 3MF of the signed-in user's model as the server holds it; returns the JSON that the Flutter page sends. */
    private String seedThreeMf(String email) {
        long me = api.seedUser(email, "pw");
        String model = api.seedModel(me, "Vase", "spiral vase");
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "vase-plate.3mf");
        fields.addProperty("secondName", "Vase plate 1");
        fields.addProperty("desc", "<p>0.2 mm layers</p>");
        fields.addProperty("size", 2048);
        fields.add("covers", covers());
        String id = api.seedThreeMf(me, model, fields);
        // Signing in comes after seeding, so the page loads the 3MF as its owner.
        Session.login(email, "pw");
        // deepCopy leaves fields unchanged; id and modelGroupId are added only to the JSON handed
        // to the page.
        JsonObject bean = fields.deepCopy();
        bean.addProperty("id", id);
        bean.addProperty("modelGroupId", model);
        return bean.toString();
    }

    /** The Flutter page's call on the app's channel, as AndroidFlutterActivity hosts it; the page it starts. */
    private static ThreeMFEditActivity openFromFlutter(String printSettingBean) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        JumpRouter.INSTANCE.jumpByUrl(app, 88, "", -1, false, null);
        // The router's started intent is taken here and built as the Flutter host whose engine
        // holds the channel.
        Intent host = shadowOf(app).getNextStartedActivity();
        AndroidFlutterActivity flutter = Robolectric.buildActivity(AndroidFlutterActivity.class, host).setup().get();
        // invokeHandler calls the host's registered handler directly, so no Dart code has to run;
        // the channel name must match the one the host registers.
        MethodChannel channel = flutter.getFlutterEngine().getDartExecutor().getMethodChannel("com.rentetia/channel");
        // The handler reads printSettingBean from a nested "body" map inside the arguments.
        HashMap<String, Object> body = new HashMap<>();
        body.put("printSettingBean", printSettingBean);
        HashMap<String, Object> args = new HashMap<>();
        args.put("body", body);
        // Each callback writes a different text, so a failed assertion shows whether the handler
        // succeeded, returned an error code or had no handler.
        StringBuilder reply = new StringBuilder();
        channel.invokeHandler("action/3mfEdit", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.append(result);
            }

            @Override
            public void error(String code, String msg, Object details) {
                reply.append("error ").append(code);
            }

            @Override
            public void notImplemented() {
                reply.append("notImplemented");
            }
        });
        // The reply is checked right after invokeHandler, so the handler must answer before it
        // returns.
        assertEquals("{\"code\":0}", reply.toString());
        // The edit page is started from the Flutter activity, not from the application, so that
        // activity's shadow holds the intent.
        Intent started = shadowOf(flutter).getNextStartedActivity();
        assertEquals(ThreeMFEditActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ThreeMFEditActivity.class, started).setup().get();
    }

    @Test
    public void theFlutterCallOpensThe3mfAndTheEditIsSaved() {
        String bean = seedThreeMf("3mf-alice@example.com");
        ThreeMFEditActivity page = openFromFlutter(bean);

        Session.await(() -> "Vase plate 1".equals(page.getViewModel().getName()));
        // The file name field shows the 3MF's "name", while the name editor shows its
        // "secondName".
        assertEquals("vase-plate.3mf", ((TextView) page.findViewById(R.id.printSettingName)).getText().toString());
        // The name field shows the name the server holds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vase plate 1", ((TextView) page.findViewById(R.id.nameEditView)).getText().toString());
        RecyclerView covers = page.findViewById(R.id.coverListView);
        assertEquals(2, covers.getAdapter().getItemCount());
        assertEquals("<p>0.2 mm layers</p>", page.getViewModel().getDescription());

        // The name field and the description dialog write to the view model.
        page.getViewModel().setName("Vase plate, tall");
        page.getViewModel().setDescription("<p>0.16 mm layers</p>");
        // The title bar's right text is the submit button.
        page.getTitleBar().getRightBtnText().performClick();

        Session.await(page::isFinishing);
        String id = page.getPrintSetting().getId();
        JsonObject stored = api.threeMfData(id);
        assertEquals("Vase plate, tall", stored.get("secondName").getAsString());
        assertEquals("<p>0.16 mm layers</p>", stored.get("desc").getAsString());
        // Only the name and description were changed, so both covers must still be stored after
        // the save.
        assertEquals(2, stored.getAsJsonArray("covers").size());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The caller gets back the edited bean under the "data" extra, already holding the new
        // second name.
        PrintSettingBean back = (PrintSettingBean) shadowOf(page).getResultIntent().getSerializableExtra("data");
        assertEquals("Vase plate, tall", back.getSecondName());
    }

    @Test
    public void submittingWithNothingChangedSendsNothing() {
        String bean = seedThreeMf("3mf-bob@example.com");
        ThreeMFEditActivity page = openFromFlutter(bean);
        Session.await(() -> "Vase plate 1".equals(page.getViewModel().getName()));
        // The calls are counted before submitting, so the check below counts only calls made by
        // this submit.
        int sent = api.calls("api/cxy/v3/model/3mfEdit").size();

        page.getTitleBar().getRightBtnText().performClick();

        Session.await(page::isFinishing);
        assertEquals(sent, api.calls("api/cxy/v3/model/3mfEdit").size());
        // With nothing changed, the page closes without setting RESULT_OK, so the caller receives
        // no edited bean.
        assertTrue(shadowOf(page).getResultCode() != Activity.RESULT_OK);
    }
}
