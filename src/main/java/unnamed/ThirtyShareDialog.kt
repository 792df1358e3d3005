/*
 * Builds the item list for a share panel and passes the chosen item's parameters to the base share
 * helper. buildShareItems first installs a SharePanelPresenter as the share callback, but only
 * once and only when sharing is enabled; that presenter's result hook just dismisses the loading
 * dialog. The list always starts with a save-picture item with id 11, followed by any items the
 * callback delegates.
 */
package unnamed

import android.app.Activity
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.scan.R

class ThirtyShareDialog(activity: Activity) : BaseShareHelper(activity, AppConfig3.getShareConfig()) {

    private fun initShareCallback() {
        if (!AppConfig2.isShareEnabled()) return
        // An existing callback is kept, so repeated calls reuse one presenter.
        if (getShareCallback() != null) return
        setShareCallback(SharePanelPresenter(getActivity(), object : SharePanelPresenter.ShareCallback {
            override fun onShareResult(type: ThirtyShareType, code: Int) {
                getLoadingDialog()?.dismiss()
            }
        }))
    }

    fun buildShareItems(): MutableList<SimpleInfoBean> {
        initShareCallback()
        val list = mutableListOf<SimpleInfoBean>()
        list.add(SimpleInfoBean(11, R.string.m_scan_save_picture, com.rentetia.ui.R.mipmap.l_thirty_share_ic_image))

        getShareCallback()?.delegateItems?.let { list.addAll(it) }

        return list
    }

    fun onShareSelected(which: Int, share: ShareParamBean) {
        // Parameters are updated before shareToChannel so that the channel gets the new data.
        getShareParam().update(share)
        shareToChannel(which)
    }
}
