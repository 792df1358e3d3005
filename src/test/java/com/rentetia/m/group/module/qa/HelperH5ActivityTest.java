/*
 * Opens the help centre page through RouteNavigator, as the app's links do, and reads its state
 * from the page's QaViewModel. The first test seeds two questions and checks which one opens when
 * no id is given. It then votes that question solved and reopens it by id, to check that the vote
 * came back from the server. The second test opens the page with a search id of "1", submits a
 * word through the search box's editor action and checks the search adapter's rows. open builds a
 * page from the started intent; detail waits for a successful detail load.
 */
package com.rentetia.m.group.module.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.m.group.model.QADetailInfoBean;
import com.rentetia.sdprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;
import standin.Session;
import unnamed.QaViewModel;
import unnamed.RouteNavigator;

/**
 * The help centre (/group/qadetail) lists the server's questions by category and opens the first one; a solved
 * vote is kept on the server; a search lists the questions that hold the words.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperH5ActivityTest {
    /**
     * JUnit builds a new instance per test, so each test seeds into its own API object.
     */
    private final ApiStandIn api = Session.startApi();

    /** The page as a link of type 132 opens it (JumpRouter), with the question and search ids it carries. */
    private HelperH5Activity open(String questionId, String searchId) {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        RouteNavigator.INSTANCE.openQaDetail(app, questionId, searchId, null, -1);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails early if the route resolved to a different activity.
        assertEquals(HelperH5Activity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HelperH5Activity.class, started).setup().get();
    }

    private static QADetailInfoBean detail(HelperH5Activity page) {
        // ViewModelProvider on the page uses the activity's ViewModelStore, so it returns the
        // instance stored for QaViewModel rather than a new one.
        QaViewModel vm = new ViewModelProvider(page).get(QaViewModel.class);
        // Waits through loading and error states, since only a NetLiveData.Success carries the
        // detail bean.
        Session.await(() -> vm.getDetailLiveData().getValue() instanceof NetLiveData.Success);
        return (QADetailInfoBean) ((NetLiveData.Success<?>) vm.getDetailLiveData().getValue()).getData();
    }

    @Test
    public void theFirstQuestionOpensAndASolvedVoteIsKept() {
        String nozzle = api.seedFaq("Printing", "Nozzle", "How to clear a clogged nozzle", "<p>Heat it and push</p>");
        api.seedFaq("Printing", null, "Why does the first layer not stick", "<p>Level the bed</p>");
        api.seedUser("faq-amy@example.com", "pw");
        Session.login("faq-amy@example.com", "pw");

        // Blank question and search ids leave the page to pick a question itself.
        HelperH5Activity page = open("", "");
        // the tree holds a category's groups before its own questions, so the grouped question comes first
        QADetailInfoBean shown = detail(page);
        assertEquals(nozzle, shown.getId());
        // The shown content is the title wrapped in h3, followed by the stored HTML body.
        assertEquals("<h3>How to clear a clogged nozzle</h3><p>Heat it and push</p>", shown.getContent());

        QaViewModel vm = new ViewModelProvider(page).get(QaViewModel.class);
        page.findViewById(R.id.solvedBtn).performClick();
        // The vote counts as done only once its live data reports success, so the reopened page
        // reads the stored result.
        Session.await(() -> vm.getVoteLiveData().getValue() instanceof NetLiveData.Success);

        // A second page, opened by id, fetches the question again; its counts show that the vote
        // was kept on the server.
        HelperH5Activity again = open(nozzle, "");
        QADetailInfoBean reread = detail(again);
        assertEquals(1, reread.getUsefulCount());
        assertEquals(1, reread.getUseState());
        // After a solved vote, the solved button shows as selected and the unsolved one is
        // disabled.
        assertTrue(again.findViewById(R.id.solvedBtn).isSelected());
        assertFalse(again.findViewById(R.id.unsolvedBtn).isEnabled());
    }

    @Test
    public void aSearchListsTheQuestionsHoldingTheWords() {
        api.seedFaq("Printing", null, "How to clear a clogged nozzle", "<p>Heat it and push</p>");
        api.seedFaq("Account", null, "How to change the password", "<p>Settings, then Account</p>");

        HelperH5Activity page = open("", "1");
        EditText search = page.findViewById(R.id.etSearch);
        search.setText("password");
        // Setting the text alone does not search; the IME search action submits it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView results = page.findViewById(R.id.recyclerView);
        HelperH5Activity.SearchAdapter adapter = (HelperH5Activity.SearchAdapter) results.getAdapter();
        // The adapter is read from the RecyclerView once and then polled until rows arrive.
        Session.await(() -> !adapter.getData().isEmpty());
        // Of the two seeded questions, only the account one holds "password", so one row is
        // expected.
        assertEquals(1, adapter.getData().size());
        assertEquals("How to change the password", adapter.getData().get(0).getTitle());
    }
}
