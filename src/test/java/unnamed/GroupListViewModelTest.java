package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentetia.baselibrary.base.NetListLiveData;
import com.rentetia.model.bean.GroupModelSimpleBean;
import com.rentetia.modulemodel.model.TAB;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;

/**
 * The slice model picker's view model (TabModelListFragment): the hot tab lists the models most liked and
 * collected first (listPickPrint); the collection tab lists the user's uploads and collected models
 * (listUploadCollectPrint).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListViewModelTest {
    private final ApiStandIn api = Session.startApi();

    private static List<String> loaded(TAB tab) {
        GroupListViewModel vm = new GroupListViewModel();
        vm.switchTab(tab);
        vm.reloadFirstPage();
        Session.await(() -> vm.getListState().getValue() != null);
        assertTrue("load failed: " + vm.getListState().getValue(), vm.getListState().getValue() instanceof NetListLiveData.Success);
        List<String> out = new ArrayList<>();
        // The stand-in is shared by the tests of a run; only this test's models are looked at.
        for (GroupModelSimpleBean<?> m : vm.getGroupList()) if (m.getName().startsWith("Slice ")) out.add(m.getName());
        return out;
    }

    @Test
    public void hotTabListsTheMostLikedFirstAndCollectionTabMine() {
        long me = api.seedUser("slicepick-alice@example.com", "pw");
        long bob = api.seedUser("slicepick-bob@example.com", "pw");
        api.seedModel(me, "Slice hook", "wall");
        String cube = api.seedModel(bob, "Slice cube", "20 mm");
        api.seedModel(bob, "Slice vase", "spiral");
        api.seedCollect(me, cube);
        Session.login("slicepick-alice@example.com", "pw");

        assertEquals(List.of("Slice cube", "Slice vase", "Slice hook"), loaded(TAB.HOT));
        assertEquals(List.of("Slice cube", "Slice hook"), loaded(TAB.COLLECTION));
    }
}
