package unnamed

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

/** The model search results page and its presenter. */
interface ModelSearchResultContract {

    interface View {
        /** The search changed and the old results were dropped. */
        fun refreshAdapter()

        fun onLoadFailed(code: Int, errorMsg: String, isFirst: Boolean)

        /** [itemCount] models were added at [position]. */
        fun onLoadData(position: Int, itemCount: Int, isFirst: Boolean, hasMore: Boolean)

        /** Turns the like of [item] over; a failed like turns it back. */
        fun updateLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, animate: Boolean)

        fun onItemsRemoved(position: Int, itemCount: Int)

        fun notifyItemsChanged(position: Int, itemCount: Int)

        fun onDataSetChanged()

        fun showErrorMessage(errorMsg: String)

        /** A model was updated ("update") or deleted ("delete") here: the other result pages hear of it. */
        fun dispatchMsg(bundle: Bundle)
    }

    interface Presenter : BasePresenter<GroupModelSimpleBean<SimpleUserInfo>>, DefaultLifecycleObserver {
        fun search(keyword: String)

        /** A keyword (String) or a picture (PictureInfoBean) to search with. */
        fun setSearchParam(param: Any)

        fun setCategory(category: CategoryInfoBean)

        fun isImageSearch(): Boolean

        /** The searched picture stands above the results of an image search. */
        fun isShowHeader(): Boolean

        fun getHeaderData(): Any?

        fun getKeyword(): String

        fun start()

        fun getDataList(): List<GroupModelSimpleBean<SimpleUserInfo>>

        fun like(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

        /** Reports the tap on a result. */
        fun onModelClick(modelId: String, position: Int, searchABTestId: String)

        fun deleteModel(model: GroupModelSimpleBean<SimpleUserInfo>)

        fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>, postEvent: Boolean)

        fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>, postEvent: Boolean)
    }
}
