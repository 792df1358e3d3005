package com.rentetia.m.group.module.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonObject;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.m.group.R;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.OssStandIn;
import standin.Session;
import unnamed.LocalAlEndpoint;
import unnamed.UserInfoHelper;

/**
 * Creating a group (/group/create): its fields stand in order (picture, name, description, category, colour,
 * location); with a picture, a name and a description, the picture goes to the object store and the group is created
 * with its link, the chosen category and colour; without a description the page tells so and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleCreateActivityTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    private CircleCreateActivity open(String email) {
        long me = api.seedUser(email, "pw123456");
        Session.login(email, "pw123456");
        // The home screen refreshes the user's info after login; the server's answer names the OSS endpoint.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> !LocalAlEndpoint.INSTANCE.getLocalUserALOssEndpoint().isEmpty());
        JsonObject category = new JsonObject();
        category.addProperty("id", "21");
        category.addProperty("name", "Makers");
        api.seedList("api/cxy/category/categoryList", category);

        DRouter.init(app);
        DRouter.build("/group/create").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleCreateActivity.class.getName(), started.getComponent().getClassName());
        CircleCreateActivity page = Robolectric.buildActivity(CircleCreateActivity.class, started).setup().get();
        Session.await(() -> !page.presenter.getCatList().isEmpty());
        return page;
    }

    private void fill(CircleCreateActivity page, String name, String desc) {
        ((EditText) page.findViewById(R.id.nameEditView)).setText(name);
        ((EditText) page.findViewById(R.id.desEditView)).setText(desc);
    }

    /** Taps the submit button the page puts in its title bar. */
    private static void submit(CircleCreateActivity page) {
        page.getTitleBar().getRightBtnText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGroupIsCreatedWithItsUploadedPicture() throws IOException {
        CircleCreateActivity page = open("create-group@example.com");
        byte[] bytes = "the group's picture".getBytes(StandardCharsets.UTF_8);
        File f = new File(app.getCacheDir(), "group-cover.png");
        Files.write(f.toPath(), bytes);
        // the fields stand in order, top to bottom: picture, name, description, category, colour, location
        int[] ids = {R.id.picAddLayout, R.id.nameEditView, R.id.desEditView, R.id.catRecyclerView, R.id.colorRecyclerView, R.id.locationVTextTv};
        int lastTop = -1;
        for (int id : ids) {
            int[] at = new int[2];
            page.findViewById(id).getLocationInWindow(at);
            assertTrue(page.getResources().getResourceEntryName(id), at[1] > lastTop);
            lastTop = at[1];
        }
        // the picture's add area has room to be tapped; no picture shows yet
        int room = page.findViewById(R.id.picAddLayout).getWidth();
        assertTrue(room > 0);
        assertFalse(page.findViewById(R.id.picImageIv).isShown());
        // As the album result hands it over: a file Uri with no path.
        page.presenter.addPicture(new PictureInfoBean(Uri.fromFile(f), "", 0, null, 0, null));
        fill(page, "Resin club", "We print with resin");
        assertTrue(page.getTitleBar().getRightBtnText().isEnabled());
        // the picked picture shows in place of the add area, in its room
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.picImageIv).isShown());
        assertEquals(room, page.findViewById(R.id.picImageIv).getWidth());

        int before = api.calls("api/cxy/group/createGroup").size();
        submit(page);
        Session.await(() -> api.calls("api/cxy/group/createGroup").size() > before);

        List<JsonObject> sent = api.calls("api/cxy/group/createGroup");
        JsonObject item = sent.get(sent.size() - 1).getAsJsonObject("item");
        assertEquals("Resin club", item.get("name").getAsString());
        assertEquals("We print with resin", item.get("description").getAsString());
        assertEquals("21", item.get("categoryId").getAsString());
        assertEquals("#0066CC", item.get("backColor").getAsString());
        OssStandIn oss = api.oss();
        String avatar = item.get("avatar").getAsString();
        String prefix = oss.bucketUrl("cxy-image");
        assertTrue(avatar, avatar.startsWith(prefix));
        assertEquals("the group's picture", new String(oss.object("cxy-image", avatar.substring(prefix.length())).bytes, StandardCharsets.UTF_8));
    }

    @Test
    public void aGroupWithoutADescriptionIsRefused() {
        CircleCreateActivity page = open("create-group-nodesc@example.com");
        int before = api.calls("api/cxy/group/createGroup").size();
        fill(page, "Silent club", "");
        page.presenter.submit("Silent club", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.m_group_text_need_des), ShadowToast.getTextOfLatestToast());
        assertEquals(before, api.calls("api/cxy/group/createGroup").size());
    }
}
