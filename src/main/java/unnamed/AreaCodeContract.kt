package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.AreaCodeSectionBean

/** The country calling-code list (AreaCodeListFragment and AreaCodePresenter). */
interface AreaCodeContract {

    interface View {
        fun getHostContext(): Context?

        /** [count] rows from [start] are in the list; [isRefresh]: the whole list was loaded, [hasMore]: more pages follow. */
        fun loadData(start: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)

        /** The section letters, for the index beside the list. */
        fun setSideBarLetters(items: List<String>)

        fun onLoadError(code: Int, errorMsg: String, isLoadMore: Boolean)
    }

    interface Presenter : BasePresenter<AreaCodeSectionBean>, DefaultLifecycleObserver {
        fun start()

        fun getDataList(): MutableList<AreaCodeSectionBean>
    }
}

typealias AreaCodeListView = AreaCodeContract.View
typealias AreaCodeListPresenter = AreaCodeContract.Presenter
typealias AreaCodeListPresenterImpl = com.rentetia.moduleaccount.module.areacode.mvpcontract.AreaCodePresenter
