/*
 * Presenter that requests a page of textures from MoonGuideModel and passes each non-empty result
 * list, tagged with the requested page, to the view's showList; the model is released when the
 * lifecycle owner is destroyed.
 */
package com.rentetia.sdpriter.moon.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.sdpriter.moon.intro.MoonTextureBean

import unnamed.HttpCallback
import unnamed.MoonGuideContract
import unnamed.MoonGuideModel
import androidx.lifecycle.LifecycleOwner

class MoonGuidePresenter (val rootView: MoonGuideContract.View) :
    MoonGuideContract.Presenter {

    private val model = MoonGuideModel()

    override fun loadData(page: Int) {
        model.fetchList(page, object : HttpCallback<CommonListBean<MoonTextureBean>> {
            override fun onSuccess(data: CommonListBean<MoonTextureBean>?) {
                // A null body, null list or empty list skips the view call entirely for that page.
                data?.list?.takeUnless { it.isEmpty() }?.let {
                    rootView.showList(page, it as ArrayList<MoonTextureBean>)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
            }

            // Failure payloads are handled the same way as success, so a non-empty list still
            // reaches the view.
            override fun onFailure(data: CommonListBean<MoonTextureBean>?) {
                data?.list?.takeUnless { it.isEmpty() }?.let {
                    rootView.showList(page, it as ArrayList<MoonTextureBean>)
                }
            }
        })

    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.release()
    }

    override fun start() {
    }
}
