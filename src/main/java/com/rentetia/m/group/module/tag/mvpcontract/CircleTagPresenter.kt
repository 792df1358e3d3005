/*
 * Holds the class labels and the user's tag choice for the tag picker. Each refresh or loadMore
 * adds three fixed colours to colorList, then asks for up to 1000 labels in one call. The result
 * replaces classLabelList, and its size is reported to the view. Selection changes edit the list
 * passed in by the activity, which is also what the activity returns on confirm.
 */
package com.rentetia.m.group.module.tag.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.ClassLabelBean
import com.rentetia.m.group.model.PostLabelInfoBean
import unnamed.CircleRepository
import unnamed.CircleTagContract
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback

internal class CircleTagPresenter(
    val rootView: CircleTagContract.View,
    private val selectedList: ArrayList<PostLabelInfoBean>
) : CircleTagContract.IPresenter {

    private val repository = CircleRepository()
    private var classLabelList: ArrayList<ClassLabelBean> = arrayListOf()
    private val colorList = arrayListOf<String>()

    override fun getColorList() = colorList
    override fun getSelectedList() = selectedList

    private var pageNumber = 1

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(pageNumber++)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.cancel()
    }

    override fun isSelectedFull(): Boolean {
        // With three or more selected it shows the limit message and returns true; with two it
        // returns false.
        val isOverFlow = selectedList.size >= 3
        if (isOverFlow) rootView.showMessage(R.string.m_group_text_label_selected_limit)
        return isOverFlow
    }

    override fun isSelected(item: PostLabelInfoBean): Boolean {
        // Membership uses PostLabelInfoBean equality, and toggleSelected below relies on the same
        // test.
        return selectedList.contains(item)
    }

    override fun toggleSelected(item: PostLabelInfoBean) {
        if (selectedList.contains(item))selectedList.remove(item)
        else selectedList.add(item)
    }

    override fun getDataList() = classLabelList

    private fun loadPage(pageNumber: Int) {
        initColors()
        loadClassLabels()
    }

    private fun initColors() {
        colorList.add("#F6706A")
        colorList.add("#86ACED")
        colorList.add("#F7CE43")
    }

    private fun loadClassLabels() {
        // Every call sends the same fixed arguments.
        repository.getClassLabels(1, 1000, 38, object :
            ResultCallback<CommonListBean<ClassLabelBean>> {
            override fun onSuccess(data: CommonListBean<ClassLabelBean>?) {
                classLabelList.clear()
                data?.apply {
                    list?.apply { classLabelList.addAll(this) }
                }
                // Reported as request type 0 with loadCache true and noMore false; a null result
                // or list gives a size of 0.
                rootView.onDataLoaded(0, classLabelList.size, true, false)
            }

            override fun onError(code: Int, msg: String?, throws: Throwable?) {
                // On failure only a message is shown, and onDataLoaded is not called.
                rootView.showMessage(msg ?: "")
            }

        })
    }
}
