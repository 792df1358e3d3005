/*
 * Applies a fetched group-model response to the view model. On success it merges or stores the
 * info and refreshes the boost, ownership, tag and folder state. It then either closes the view
 * for a non-author who may not see the item, or goes on to load medal data. On failure it maps the
 * server code to a result code and publishes an error state or a close state. The browse event is
 * tracked only when isInit is set.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaide.settings.privacy.AdultContentType
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailState

class ModelInfoResultLambda(
    private val result: SimpleResponseBean<GroupModelInfoBean>,
    private val viewModel: ModelDetailViewModel,
    private val isInit: Boolean,
    private val isRefresh:Boolean,

){
    suspend operator fun invoke() {
        if (result.code == 0 && result.result != null) {
            // If info is already held, the new result is merged into that object with convertInfo.
            // Otherwise the response object itself becomes the stored info.
            if (viewModel.groupInfo != null) {
                result.result?.let { viewModel.groupInfo?.convertInfo(it) }
            } else {
                viewModel.groupInfo = result.result
            }
            viewModel.boostedState.value = viewModel.groupInfo?.groupItem?.isBoost ?: false
            if (isInit) ModelTracker.create().trackBrowseModelView(
                viewModel.groupInfo?.groupItem?.id ?: "",
                viewModel.categoryId,
                viewModel.fromType,
                viewModel.recReqId
            )
            // Ownership is decided from the author's user id, with 0 used when any link in the
            // chain is null. The visibility check below reads this state.
            viewModel.loggedInState.value = isCurrentUser(viewModel.groupInfo?.groupItem?.authorInfo?.userId?:0L)
            viewModel.tagsState.value = Pair(viewModel.groupInfo?.groupItem?.tags,false)
            viewModel.folderId = viewModel.groupInfo?.groupItem?.folderId
            // 非作者时，仅在已分享且状态不为 3 时可查看
            if (((viewModel.loggedInState.value != true) && !(viewModel.groupInfo?.groupItem?.share == true && viewModel.groupInfo?.groupItem?.status!=3))
            ) {
                // This is reached for a non-author when the item is unshared or its status is 3.
                // For example, share=true with status=3 closes the view, while share=true with
                // status=1 or a null status continues.
                viewModel.resultCode = 103
                viewModel.updateUiStateAction {
                    it.copy(
                        modelDetailState = ModelDetailState.ModelCloseState(
                            isRefresh = isRefresh,
                            data = viewModel.groupInfo,
                            code = viewModel.resultCode
                        )
                    )
                }
                return
            }
            // A result code of 102 marks a successful load whose content may be viewed.
            viewModel.resultCode = 102
            val adultContentType = LoginConstant.privacySettings?.modelModeration
            // Recommendations apply only on the initial load of a restricted-rating item, and only
            // when the moderation setting is null, blank or anything other than IGNORE. A feature
            // flag gates the value before it is passed on.
            val shouldRecommendModels = isInit &&
                    viewModel.groupInfo?.groupItem?.maturityRating == MaturityRatingType.RESTRICTED.v &&
                    (adultContentType.isNullOrBlank() || adultContentType != AdultContentType.IGNORE.v)

            viewModel.loadMedalSuspend(isRefresh, shouldRecommendModels && FeatureFlagsHolder.isEnabled())

        } else {
            // A server code of 512 maps to 104, any no-permission code maps to 103 and every other
            // failure maps to -1. For example, code 500 gives -1, which produces an error state.
            viewModel.resultCode = when {
                result.code == 512 -> 104
                ResultCodesCompanion.isNoPermissionCode(result.code) -> 103
                else -> -1
            }
            // An error state carries the server code and message. A close state on this path
            // carries the raw server code, whereas the success path passes resultCode.
            if (viewModel.resultCode == -1) {
                viewModel.updateUiStateAction {
                    it.copy(
                        modelDetailState = ModelDetailState.ErrorState(
                            isRefresh = isRefresh,
                            data = viewModel.groupInfo,
                            code = result.code,
                            msg = result.msg
                        )
                    )
                }
            } else {
                viewModel.updateUiStateAction {
                    it.copy(
                        modelDetailState = ModelDetailState.ModelCloseState(
                            isRefresh = isRefresh,
                            data = viewModel.groupInfo,
                            code = result.code
                        )
                    )
                }
            }
        }

    }
}
