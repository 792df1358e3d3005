package unnamed

import com.rentetia.m.group.module.media.intent.BaseMakesSceneUiIntent

/** What the makes page asks of PostMediaViewModel. */
sealed class MakesSceneAction : BaseMakesSceneUiIntent {
    /** Load the page after the last one loaded. */
    object LoadMore : MakesSceneAction()
}
