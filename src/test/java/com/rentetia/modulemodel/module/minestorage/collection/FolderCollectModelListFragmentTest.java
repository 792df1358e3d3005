/*
 * Tests a collection folder's page under Robolectric. open builds the bundle the page reads
 * (folder info, list type MINE and owner) and starts it inside CommonActivity. awaitNames polls
 * the adapter's model names, moving the main looper on 100 ms per poll. row lays out the grid to
 * fetch a bound row, and shownTexts and tapText search view trees by text. Each test signs in and
 * force-refreshes the profile before opening, so the page knows who is viewing.
 */
package com.rentetia.modulemodel.module.minestorage.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.libuser.common.LoginConstant;
import com.rentetia.libuser.helper.RequestState;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.ModelFolderBean;
import com.rentetia.modulemodel.module.minestorage.collection.dialog.ModelCollectFolderListDialog;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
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
import unnamed.FolderRepository;
import unnamed.UserInfoHelper;

/**
 * A collection folder lists the collected models in it; a model moved to another of the user's folders (picked
 * from the folder list the server gives) leaves this folder's list and shows in the other folder. The model's author
 * filing it in a folder of their own models leaves it in the collector's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderCollectModelListFragmentTest {
    private final ApiStandIn api = Session.startApi();
    /**
     * Shared by open and by the string lookups for menu and button labels.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aModelMovedToAnotherFolderLeavesThisOne() {
        long author = api.seedUser("cfold-author@example.com", "pw");
        long me = api.seedUser("cfold-reader@example.com", "pw");
        String clip = api.seedModel(author, "Cable clip", "collected");
        String hook = api.seedModel(author, "Desk hook", "collected");
        api.seedCollect(me, clip);
        api.seedCollect(me, hook);
        // Both collected models are filed in "Desk", and "Garage" starts empty.
        String desk = api.seedCollectFolder(me, "Desk", clip, hook);
        String garage = api.seedCollectFolder(me, "Garage");
        Session.login("cfold-reader@example.com", "pw");
        // The profile, as the app's start loads it: the page offers its menus to the folder's owner.
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);

        FolderCollectModelListFragment list = open(desk, "Desk", me);
        // Expected order is hook then clip, the reverse of the order they were seeded in.
        awaitNames(list, List.of("Desk hook", "Cable clip"));

        // After layout the menu icon must have a positive width, or a tap could not land on it.
        assertTrue(row(list, 1).findViewById(R.id.menuIv).getWidth() > 0);  // the menu has room to be touched
        row(list, 1).findViewById(R.id.menuIv).performClick();
        // Searches the menu dialog's content for the move entry by its label and taps it.
        tapText((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content),
                app.getString(R.string.m_model_folder_model_move));
        ModelCollectFolderListDialog folders = (ModelCollectFolderListDialog) ShadowDialog.getLatestDialog();
        // Two collect folders exist, but the list is expected to hold only "Garage", so the
        // current folder is not offered.
        Session.await(() -> folders.getDirectoryAdapter().getData().size() == 1);
        assertEquals("Garage", folders.getDirectoryAdapter().getData().get(0).getName());
        RecyclerView folderRows = folders.getBinding().recyclerView;
        // measure(0, 0) passes UNSPECIFIED for both axes, so the rows take their own size before
        // the layout at 1080 by 1920.
        folderRows.measure(0, 0);
        folderRows.layout(0, 0, 1080, 1920);
        // The first folder row's adapter position equals the header count.
        View garageRow = folderRows.findViewHolderForAdapterPosition(folders.getDirectoryAdapter().getHeaderLayoutCount()).itemView;
        // The folder's row shows its name.
        assertEquals("Garage", ((TextView) garageRow.findViewById(R.id.nameTv)).getText().toString());
        garageRow.findViewById(R.id.itemCl).performClick();
        // Counts only visible TextViews showing the confirm label in the whole dialog; exactly one
        // is expected.
        assertEquals(1, shownTexts(folders.getWindow().getDecorView(), app.getString(R.string.text_confirm)));  // one confirm button
        folders.getBinding().submitTv.performClick();
        awaitNames(list, List.of("Desk hook"));

        // autoRefresh reloads the list. The moved model must stay absent, so the move has to hold
        // in the stored data, not just in the local list.
        list.autoRefresh();
        awaitNames(list, List.of("Desk hook"));
        // Opening the other folder lists the moved model.
        awaitNames(open(garage, "Garage", me), List.of("Cable clip"));
    }

    @Test
    public void theAuthorFilingTheModelInTheirFolderLeavesItInThisOne() {
        long author = api.seedUser("cfold-filer@example.com", "pw");
        long me = api.seedUser("cfold-keeper@example.com", "pw");
        String clip = api.seedModel(author, "Cord clip", "collected");
        api.seedCollect(me, clip);
        String desk = api.seedCollectFolder(me, "Desk", clip);
        // The author's own folder of models, separate from the collector's collect folders.
        String mine = api.seedFolder(author, "Clips");
        Session.login("cfold-filer@example.com", "pw");
        // Files the clip into the author's folder through the repository while the author is
        // signed in.
        new FolderRepository(new CompositeDisposable()).relocateNodesAsync(mine, 1, new ArrayList<>(List.of(clip)), null);
        // Waits until the folder add-model request has been recorded before switching users.
        Session.await(() -> !api.calls("api/cxy/v3/folder/folderAddModel").isEmpty());

        Session.login("cfold-keeper@example.com", "pw");
        UserInfoHelper.INSTANCE.refreshUserInfo(null, String.valueOf(me), RequestState.FORCE);
        Session.await(() -> LoginConstant.INSTANCE.getUserInfo() != null);
        // The author's filing must leave the collector's folder list unchanged.
        awaitNames(open(desk, "Desk", me), List.of("Cord clip"));
    }

    /** The folder page hosted as the app hosts its pages, for the folder as its list gives it. */
    private FolderCollectModelListFragment open(String folderId, String name, long owner) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // Folder info is built from a JSON string with only id and name, the fields the folder
        // list gives.
        bundle.putSerializable("info", gson.fromJson("{\"id\":\"" + folderId + "\",\"name\":\"" + name + "\"}", ModelFolderBean.class));
        bundle.putInt("type", CollectListType.MINE.getV());
        bundle.putSerializable("authorInfo", gson.fromJson("{\"userId\":" + owner + "}", SimpleUserInfo.class));
        // Starting from the application context only records the intent; the next line builds the
        // CommonActivity from it.
        CommonActivity.startFromContext(app, "", FolderCollectModelListFragment.class, bundle, -1, false, null, false);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return (FolderCollectModelListFragment) page.getCurrentFragment();
    }

    private static void awaitNames(FolderCollectModelListFragment list, List<String> expected) {
        Session.await(() -> {
            // Each poll moves the main looper's clock on 100 ms, so delayed posts and refresh work
            // run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Compares the whole list in order. The cast expects every adapter item to be a
            // GroupModelSimpleBean.
            return expected.equals(list.getAdapter().getData().stream()
                    .map(m -> ((GroupModelSimpleBean<?>) m).getName()).collect(Collectors.toList()));
        });
    }

    private static View row(FolderCollectModelListFragment list, int index) {
        RecyclerView grid = list.getRecyclerView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The row index is shifted by the header count to get its adapter position.
        return grid.findViewHolderForAdapterPosition(index + list.getAdapter().getHeaderLayoutCount()).itemView;
    }

    private static int shownTexts(View v, String text) {
        // A view that is not VISIBLE adds nothing, and neither does its subtree, so hidden buttons
        // are not counted.
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        // Adds matches from each child, depth-first.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shownTexts(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    private static void tapText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Taps a TextView whose text equals the label exactly and returns from this level;
            // other groups are searched recursively.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            } else if (child instanceof ViewGroup) {
                tapText((ViewGroup) child, text);
            }
        }
    }
}
