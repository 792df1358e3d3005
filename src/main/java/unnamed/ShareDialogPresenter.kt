package unnamed

import android.app.Activity
import android.view.LayoutInflater
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.m.group.model.AnthologyBean
import com.rentetia.m.group.model.PostInfoBean

/**
 * The poster share of an anthology: its recommended post on the anthology poster. Share results
 * are not reported back.
 */
class ShareDialogPresenter(
    activity: Activity,
    val anthology: AnthologyBean?,
    permissionsCallback: PermissionCallback
) : PosterShareDialog2<PostInfoBean>(
    activity, GroupAnthologyDialogSharePosterBinding.inflate(LayoutInflater.from(activity)),
    object : SharePanelPresenter.ShareCallback {
        override fun onShareResult(type: ThirtyShareType, code: Int) {}
    },
    permissionsCallback
)
