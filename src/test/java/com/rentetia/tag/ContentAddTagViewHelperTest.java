/*
 * Two tests open the article publishing page through RouteNavigator as a signed-in user, tap its
 * label area to show the tag dialog, and drive the dialog's text field, result list and chip
 * group. The first test seeds posts tagged with three names plus one black-listed word, then
 * checks the search order, the refusal of a black-listed new tag and the adding of an allowed one.
 * The second checks that a tapped new tag keeps its name even when the field changes right after
 * the tap. names reads the list's adapter data, and tapFirstRow lays the dialog out so a row can
 * be tapped.
 */
package com.rentetia.tag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.helper.PublishFromType;
import com.rentetia.m.group.module.publish.LongCircleSendPostActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.Session;
import unnamed.RouteNavigator;

/**
 * The tag picker of the article page (/group/long) finds the tags in use whose name holds the typed word, most
 * used first, after a row to make the typed tag; a new tag holding a black-listed word is refused, another one is added.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentAddTagViewHelperTest {
    /**
     * Each test instance starts its own API, which the seed calls fill before sign-in.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void findsTagsInUseAndRefusesABlackListedNewTag() {
        // PETG is on two posts, PET-CF on one and PLA on one: "pet" matches PETG and PET-CF
        // regardless of case but not PLA, and PETG comes first with 2 uses against 1.
        long ann = api.seedUser("tagpick-ann@example.com", "pw123456");
        api.seedTag(api.seedPost(ann, "Vase", "Vase mode"), "PET-CF");
        api.seedTag(api.seedPost(ann, "Hook", "Wall hook"), "PETG");
        api.seedTag(api.seedPost(ann, "Clip", "Cable clip"), "PETG");
        api.seedTag(api.seedPost(ann, "Cube", "20 mm"), "PLA");
        // "spam bot" below holds this word.
        api.seedBlackTag("spam");
        Session.login("tagpick-ann@example.com", "pw123456");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.toPublishArticle(app, "", "", PublishFromType.TYPE_CHANNEL.getIndex(), 12199, "5");
        LongCircleSendPostActivity page = Robolectric.buildActivity(LongCircleSendPostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Tapping the label area shows the tag dialog, which getLatestDialog then returns.
        page.findViewById(com.rentetia.m.group.R.id.labelLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.m_model_dialog_et_tag);
        RecyclerView found = dialog.findViewById(R.id.recyclerView);
        ViewGroup chips = dialog.findViewById(R.id.m_model_chip_group);

        field.setText("pet");
        // More than one row means found tags have come in after the row that makes the typed tag.
        Session.await(() -> names(found).size() > 1);
        // The first row is the typed word itself, the row that makes a new tag.
        assertEquals(List.of("pet", "PETG", "PET-CF"), names(found));

        field.setText("spam bot");
        // No tag in use holds "spam bot", so only the row that makes it is left.
        Session.await(() -> names(found).equals(List.of("spam bot")));
        tapFirstRow(dialog, found);
        Session.await(() -> "This tag is not allowed".equals(ShadowToast.getTextOfLatestToast()));
        // The refused tag adds no chip.
        assertEquals(0, chips.getChildCount());

        // No seeded tag is named "Vase mode", so tapping its row makes a new tag.
        field.setText("Vase mode");
        Session.await(() -> names(found).equals(List.of("Vase mode")));
        tapFirstRow(dialog, found);
        Session.await(() -> chips.getChildCount() == 1);
        // The chip keeps its tag's name as its view tag.
        assertEquals("Vase mode", chips.getChildAt(0).getTag());
    }

    @Test
    public void aNewTagIsAddedUnderTheNameTappedWhileTypingGoesOn() {
        // A fresh user with no tags seeded, so each search shows only the row that makes the typed
        // tag.
        api.seedUser("tagpick-bo@example.com", "pw123456");
        Session.login("tagpick-bo@example.com", "pw123456");

        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.toPublishArticle(app, "", "", PublishFromType.TYPE_CHANNEL.getIndex(), 12199, "5");
        LongCircleSendPostActivity page = Robolectric.buildActivity(LongCircleSendPostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        page.findViewById(com.rentetia.m.group.R.id.labelLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.m_model_dialog_et_tag);
        RecyclerView found = dialog.findViewById(R.id.recyclerView);
        ViewGroup chips = dialog.findViewById(R.id.m_model_chip_group);

        field.setText("Vase mode");
        Session.await(() -> names(found).equals(List.of("Vase mode")));
        tapFirstRow(dialog, found);
        // The field changes before the add comes back; the chip must still carry the name that was
        // tapped.
        field.setText("Vase");  // the next tag is typed before the first one comes back
        Session.await(() -> chips.getChildCount() == 1);
        assertEquals("Vase mode", chips.getChildAt(0).getTag());
    }

    /**
     * Reads the adapter's data rather than its views, so rows not laid out yet are counted as
     * well.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (TagBean t : ((BaseQuickAdapter<TagBean, ?>) list.getAdapter()).getData()) out.add(t.getName());
        return out;
    }

    /**
     * Measures and lays out the dialog at 1080 by 1920, since an unlaid RecyclerView has no view
     * holder for position 0 and the lookup would return null.
     */
    private static void tapFirstRow(Dialog dialog, RecyclerView list) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }
}
