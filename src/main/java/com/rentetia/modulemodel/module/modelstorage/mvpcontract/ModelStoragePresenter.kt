/*
 * Loads the model category list through ModelApiManager and keeps it in one shared list that the
 * view reads back through getCategoryList. start() triggers the request, and the asynchronous
 * callback rebuilds the list before telling the view it has loaded. Two local entries, recommend
 * (id -1) and explore (id -2), are placed ahead of the server categories, and setCategoryList
 * prepends them in the same order.
 */
package com.rentetia.modulemodel.module.modelstorage.mvpcontract

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import unnamed.ListResultCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.AppLog
import unnamed.ModelApiManager
import unnamed.ModelStorageContract

class ModelStoragePresenter(val rootView: ModelStorageContract.View) : ModelStorageContract.Presenter {

    private val callback = object : ListResultCallback<ModelCategoryAndFilterListBean> {
        override fun onSuccess(bean: ModelCategoryAndFilterListBean?) {
            if (bean != null) {
                // A null categoryList skips the rebuild, so the previous entries stay in place,
                // but the view is still notified and shown an error.
                bean.categoryList?.let {
                    categoryList.clear()
                    if (it.size > 0) {
                        // The two local entries are prepended only when the server list is
                        // non-empty and its first item does not equal recommendCategory, so an
                        // empty list stays empty.
                        if (it[0] != recommendCategory) {
                            categoryList.add(recommendCategory)
                            categoryList.add(exploreCategory)
                        }
                    }
                    categoryList.addAll(it)
                }
                rootView.onCategoryListLoaded()
                if (bean.categoryList.isNullOrEmpty()) {
                    rootView.showError(bean.errorCode, bean.msg)
                }
            } else {
                // No data at all: keep the default code and message, flag the empty state
                rootView.showError(isEmpty = true)
            }
        }

        override fun onError(code: Int, message: String?, pError: Throwable?) {
            rootView.showError(code, message ?: "")
        }
    }

    /**推荐栏位*/
    val recommendCategory: CategoryInfoBean = CategoryInfoBean(-1, rootView.getViewContext()?.getString(R.string.text_recommend) ?: "", false)
    /**探索栏位*/
    val exploreCategory: CategoryInfoBean = CategoryInfoBean(-2, rootView.getViewContext()?.getString(R.string.m_model_explore_item_lcd) ?: "", false)
    //分类列表
    private var categoryList = ArrayList<CategoryInfoBean>()


    /**
     * Returns the live list rather than a copy, so it reflects later reloads or replacements.
     */
    override fun getCategoryList(): ArrayList<CategoryInfoBean> {
        return categoryList
    }

    override fun setCategoryList(categoryList: ArrayList<CategoryInfoBean>) {
        // Inserting explore and then recommend at index 0 leaves them in the order recommend,
        // explore. This mutates the caller's list and then keeps it as the shared list.
        categoryList.add(0, exploreCategory)
        categoryList.add(0, recommendCategory)
        this.categoryList = categoryList
    }

    override fun start() {
        loadModelCategories()
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     *  获取模型分类列表
     */
    private fun loadModelCategories() {
        AppLog.d("ModelStoragePresenter 获取模型分类列表")
        ModelApiManager.instance.getModelCategories(callback)
    }
}
