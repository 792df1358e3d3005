/*
 * Fetches class info through a lazily created CircleRepository when start() runs and keeps it in
 * one list, which getClassInfoList() hands out by reference. A successful load replaces the list's
 * contents, and an empty or failed load shows the root view's error state instead.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean

class ClassListPresenter(private val rootView: ErrorView) :ClassInfoListSource {
    private val classList =ArrayList<ClassInfoBean>()
    private fun loadClassList(){
        api.loadClassInfoList(1, callback = object :ResultCallback2<CommonListBean<ClassInfoBean>>{
            override fun onSuccess(result: CommonListBean<ClassInfoBean>?) {
                // Null results and null or empty lists both show the empty view and leave the old
                // list untouched.
                if(result==null || result.list.isNullOrEmpty()){
                    rootView.showErrorView(isShowEmptyView = true)
                    return
                }
                classList.clear()
                classList.addAll(result.list!!)
                //插入一个 带文本"推荐" 的分组
                val text = rootView.getViewContext()?.getString(R.string.text_recommend)?:""
                classList.add(0, ClassInfoBean("",text))
                rootView.hideLoading()
            }

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                rootView.showErrorView(errorCode,"")
            }

        })

    }

    override fun start() {
        loadClassList()
    }

    private val api by lazy { CircleRepository() }
    override fun getClassInfoList() = classList
}
