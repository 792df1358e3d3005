package unnamed

import com.rentetia.modulemodel.module.modeldetail.intent.BaseModelDetailUiIntent

/** Like or unlike the model. */
object ModelDetailLike : BaseModelDetailUiIntent

/** Boost the model. */
object ModelDetailBoost : BaseModelDetailUiIntent

/** Share the model. */
object ModelDetailShare : BaseModelDetailUiIntent

/** Collect or uncollect the model. */
object ModelDetailCollect : BaseModelDetailUiIntent

/** Follow or unfollow the model's author. */
object ModelFollow : BaseModelDetailUiIntent
