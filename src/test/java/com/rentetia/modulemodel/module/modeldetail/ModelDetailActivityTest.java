package com.rentetia.modulemodel.module.modeldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.gson.JsonObject;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.model.bean.SimpleModelInfo;
import com.rentetia.modulecomment.comment.ModelCommentFragment;
import com.rentetia.sdprinter.R;
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailState;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.ApiStandIn;
import standin.Session;

/**
 * A model's detail page loads the model from the server, with the medal its author wears, and shows the number
 * of its comments; collecting it is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelDetailActivityTest {
    private final ApiStandIn api = Session.startApi();

    @Test
    public void showsTheModelAndCollectsIt() {
        long author = api.seedUser("detail-author@example.com", "pw");
        api.seedUser("detail-reader@example.com", "pw");
        String model = api.seedModel(author, "Planetary gear", "a gear set");
        int medal = api.seedMedal(10, "Gear maker", "Published ten gears", "https://img.example.com/gear-medal.png");
        api.seedAward(author, medal);
        api.seedWear(author, medal);
        api.seedComment(author, model, "Meshes well");
        Session.login("detail-reader@example.com", "pw");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleModelInfo<SimpleUserInfo> info = new SimpleModelInfo<>();
        info.setId(model);
        ModelDetailActivity.start(host, info, -1, -1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ModelDetailActivity.class.getName(), started.getComponent().getClassName());
        ModelDetailActivity page = Robolectric.buildActivity(ModelDetailActivity.class, started).setup().get();

        // The name comes from the server's copy of the model (only the id was passed in).
        Session.await(() -> "Planetary gear".equals(page.getBinding().contentLayout.modelNameTv.getText().toString()));
        ModelDetailState loaded = page.getViewModel().getUiState().getValue().getLoadSate();
        assertEquals("https://img.example.com/gear-medal.png", ((ModelDetailState.SuccessState) loaded).getMedalUrl());

        // The page's comments show their number: in the bottom bar and at the head of the comment list.
        Session.await(() -> "1".equals(page.getBinding().actionLayout.commentCountTv.getText().toString()));
        ModelCommentFragment comments = (ModelCommentFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelCommentFragment).findFirst().get();
        Session.await(() -> {
            ShadowLooper.idleMainLooper();
            return page.getResources().getQuantityString(R.plurals.m_comment_num_reviews, 1, 1)
                    .equals(comments.getHeaderBinding().chTitleTv.getText().toString());
        });

        page.getBinding().actionLayout.collectTv.performClick();
        Session.await(() -> !sentFor("api/cxy/v3/model/modelGroupCollection", model).isEmpty());
        assertTrue(sentFor("api/cxy/v3/model/modelGroupCollection", model).get(0).get("action").getAsBoolean());
        // The bar shows it collected (the answer reaches the page's collection state).
        Session.await(() -> {
            ShadowLooper.idleMainLooper();
            return page.getString(R.string.ui_text_collected).equals(page.getBinding().actionLayout.collectTv.getText().toString());
        });

        // Reloaded from the server, the model is now collected by the reader.
        page.getViewModel().refresh(true, false);
        Session.await(() -> page.getViewModel().getGroupInfo().getGroupItem().getCollectionNum() == 1);
        assertTrue(page.getViewModel().getGroupInfo().getGroupItem().isCollection());
    }

    private List<JsonObject> sentFor(String path, String model) {
        return api.calls(path).stream().filter(c -> c.has("id") && model.equals(c.get("id").getAsString())).collect(Collectors.toList());
    }
}
