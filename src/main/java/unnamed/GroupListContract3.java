package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import com.rentetia.m.group.model.GroupInfoBean;
import java.util.HashMap;
import java.util.List;

/**
 * The user's own group lists (joined, created, pinned): paged loading with extra query params,
 * leaving and pinning a group, and the edits the group pages report back (a created, changed or
 * removed group).
 */
public interface GroupListContract3 extends BasePresenter<GroupInfoBean>, DefaultLifecycleObserver {

    void loadNextPage();

    @Override
    default void loadMore() {
        loadNextPage();
    }

    /** Leaves the group; its row goes from the list. */
    void toggleJoin(GroupInfoBean circle);

    /** Pins or unpins the group; its row moves to its new place. */
    void toggleTop(GroupInfoBean circle);

    void addGroup(GroupInfoBean addBean);

    void updateGroup(GroupInfoBean info);

    void removeGroupById(String id);

    /** Whether the list changed, so the page that opened it should reload. */
    boolean isReloadNeeded();

    /** Query params sent with every page; null sends none. */
    void setExtraParams(HashMap<String, Object> params);

    /** The live list the page shows. */
    List<GroupInfoBean> getGroupList();
}
