/*
 * Pushes a visible delete-progress toast to the view model for the item at the given index.
 */
package unnamed

import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import kotlin.Pair

class DeleteProgressLambda(
    private val viewModel: BoxLocalVideoListViewModel,
    private val list: ArrayList<VideoDelayInfoBean>,
    private val delTip:String,
    private val index: Int
) {
    operator fun invoke(){
        // Only multi-item batches get a counter: index 2 of 5 formats "(3/5)" into delTip, while a
        // single deletion shows empty text.
        viewModel.mutableToast.value = Pair(first = true,
            second = if (list.size > 1) String.format(delTip, "(${index+1}/${list.size})") else "")
    }
}
