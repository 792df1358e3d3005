package com.rentetia.sdprinter.module.izone

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.moduleuser.model.IZonePosterBean
import com.rentetia.sdprinter.R
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.ModelRepository
import unnamed.ResultCallback2

/**
 * Loads what the user home page shares: the user's first shared models for the poster, and the
 * link share of the profile.
 */
class IZoneDataLoader(private val activity: IZoneActivity, private val repository: ModelRepository) {

    interface ShareListener {
        fun onShare(share: ShareParamBean)
    }

    private val models = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()

    /** The user's first page of shared models, kept for the poster. */
    fun load() {
        val userId = activity.presenter.userId()
        if (userId == 0L) return
        repository.queryUserModels(userId, activity.presenter.isSelf(), 1, POSTER_MODEL_COUNT, "", null, null,
            object : ResultCallback2<ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
                override fun onSuccess(result: ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                    models.clear()
                    result?.list?.let { models.addAll(it) }
                }
            })
    }

    fun getPosterData(): IZonePosterBean = IZonePosterBean(activity.presenter.user(), models)

    /** The profile link, titled with the user's name (the default title when there is none). */
    fun share(info: UserInfoBean, listener: ShareListener) {
        val name = info.getUserName()
        listener.onShare(
            ShareParamBean(
                shareTitle = name.ifBlank { activity.getString(R.string.share_izone_title_default) },
                shareContext = info.introduction.orEmpty(),
                shareUrl = "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/user/${info.userId}",
                shareBitmapUrl = info.avatarUrl,
            )
        )
    }

    companion object {
        private const val POSTER_MODEL_COUNT = 6
    }
}
