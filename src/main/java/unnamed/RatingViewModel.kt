/*
 * Holds a rating and a comment as bindable properties whose setters notify data binding, and can
 * replace the rating with one stored as JSON. setRatingInfo sets ratingId and rating.
 * loadCachedRating reads a string for the current ratingId from GroupInfoService on the IO
 * dispatcher, parses it with Gson, and assigns the result on the main dispatcher.
 */
package unnamed

import com.didi.drouter.api.DRouter
import unnamed.ObservableViewModel as BaseViewModel

import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.model.bean.RatingBean
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 打分界面逻辑处理
 */
class RatingViewModel: BaseViewModel() {
    var ratingId: String = ""
        private set

    //评分核心数据
    @Bindable
    var rating: RatingBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.rating)
        }

    //评论核心数据
    @Bindable
    var comment: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.comment)
        }

    private val liveEvents = CommentRepository()

    /**
     * 设置总id和总评分
     *
     * @param id 总id
     * @param rating 总评分
     */
    fun setRatingInfo(id: String, rating: RatingBean?) {
        ratingId = id
        this.rating = rating
    }

    /**
     * 加载缓存的评分信息
     */
    fun loadCachedRating() {
        viewModelScope.launch(Dispatchers.IO) {
            val ratingStr = DRouter
                .build(GroupInfoService::class.java)
                .getService()?.fetchGroupName(ratingId) ?: ""

            // A missing service, an empty string or unparsable JSON each yield null, and that null
            // still overwrites rating.
            val rating = ratingStr.run {
                if (isEmpty()) {
                    null
                } else {
                    runCatching { Gson().fromJson(ratingStr, RatingBean::class.java) }.getOrNull()
                }
            }
            withContext(Dispatchers.Main) {
                this@RatingViewModel.rating = rating
            }
        }
    }

}
