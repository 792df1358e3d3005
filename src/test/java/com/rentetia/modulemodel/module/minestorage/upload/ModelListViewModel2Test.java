package com.rentetia.modulemodel.module.minestorage.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.rentetia.baselibrary.base.NetListLiveData;
import com.rentetia.baselibrary.model.bean.CommonAdapterItem;
import com.rentetia.model.bean.GroupModelSimpleBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ApiStandIn;
import standin.Session;
import unnamed.ModelListViewModel2;

/**
 * The view model of My models' uploaded tab (the tab's page, {@code ModelUploadedListV2Fragment}, and
 * {@code /model/mine/all} are still out of the build): its first page lists the signed-in user's own uploads, newest
 * first under the "all works" header, and no one else's; the representative works the user pinned head the list in
 * place of the empty placeholder row.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelListViewModel2Test {
    private final ApiStandIn api = Session.startApi();

    private static List<String> modelNames(List<MultiItemEntity> items) {
        List<String> out = new ArrayList<>();
        for (MultiItemEntity o : items) if (o instanceof GroupModelSimpleBean) out.add(((GroupModelSimpleBean<?>) o).getName());
        return out;
    }

    private static ModelListViewModel2 loaded() {
        ModelListViewModel2 vm = new ModelListViewModel2();
        vm.reload();
        Session.await(() -> vm.getLoadState().getValue() != null);
        return vm;
    }

    @Test
    public void firstPageListsMyUploadsOnly() {
        long me = api.seedUser("mine-alice@example.com", "pw");
        long bob = api.seedUser("mine-bob@example.com", "pw");
        api.seedModel(me, "Alice's benchy", "boat");
        api.seedModel(bob, "Bob's cube", "20 mm");
        api.seedModel(me, "Alice's vase", "spiral");
        Session.login("mine-alice@example.com", "pw");

        ModelListViewModel2 vm = loaded();
        NetListLiveData state = vm.getLoadState().getValue();
        assertTrue("load failed: " + state, state instanceof NetListLiveData.Success);
        assertEquals(2, ((NetListLiveData.Success) state).getLen());
        assertTrue(((NetListLiveData.Success) state).isRefresh());

        List<MultiItemEntity> items = vm.getItems().getValue();
        assertEquals(List.of("Alice's vase", "Alice's benchy"), modelNames(items));
        // representative header with no works pinned, its placeholder row, then "all works" over the models
        assertFalse(((CommonAdapterItem) items.get(0)).getSelected());
        assertEquals(5, items.get(1).getItemType());
        assertEquals("all", ((CommonAdapterItem) items.get(2)).getName());
        assertTrue(items.get(3) instanceof GroupModelSimpleBean);
    }

    @Test
    public void pinnedWorksHeadTheListInsteadOfThePlaceholder() {
        long me = api.seedUser("mine-carol@example.com", "pw");
        api.seedModel(me, "Carol's gear", "herringbone");
        String lamp = api.seedModel(me, "Carol's lamp", "moon");
        JsonObject pin = new JsonObject();
        pin.addProperty("representSort", 0);
        api.seedModelFields(lamp, pin);
        Session.login("mine-carol@example.com", "pw");

        ModelListViewModel2 vm = loaded();
        List<MultiItemEntity> items = vm.getItems().getValue();
        assertTrue(((CommonAdapterItem) items.get(0)).getSelected());
        assertEquals(lamp, ((GroupModelSimpleBean<?>) items.get(1)).getId());
        assertEquals("all", ((CommonAdapterItem) items.get(2)).getName());
        // the pinned lamp is listed again among all works
        assertEquals(List.of("Carol's lamp", "Carol's lamp", "Carol's gear"), modelNames(items));
    }
}
