/*
 * Republishes the stored item's like flag and count, using false and 0 when they are missing.
 */
package unnamed

class LikeStateLambda(private val viewModel: ModelDetailViewModel){
    suspend operator fun invoke() {
        viewModel.updateLikeAction(viewModel.groupInfo?.groupItem?.isLike?:false,viewModel.groupInfo?.groupItem?.likeNum?:0)
    }

}
