package unnamed

import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean

/**
 * A channel's post list, ordered by the sort filter the user picked.
 */
interface ChannelPresenter {
    fun getSortFilter(): CircleFilterTypeBean?
    fun setSortFilter(info: CircleFilterTypeBean)
}
