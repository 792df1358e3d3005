/*
 * Keeps the user's label selection and turns repository calls into LiveData updates for observers.
 * Each load or create method passes an anonymous ResultCallback2 to one shared CircleRepository.
 * Its onError posts a NetLiveData.Error, and its onSuccess posts a NetLiveData.Success only for a
 * non-null result, so a null success leaves the LiveData unchanged. Selection lives in
 * selectedLabels and is capped by maxSelected, which callers set before toggling.
 * refreshMainHomeActivity works apart from the repository and scans the app's open activities
 * instead.
 */
package unnamed

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libutils.Utils
import com.rentetia.m.group.model.LabelDetailBean
import com.rentetia.m.group.model.LabelGroupInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean

class LabelSelectViewModel: ViewModel() {
    var needsRefresh = false
    var clickType: SendContentHelper.ClickType? = null
    /**
     * Fully qualified class name that refreshMainHomeActivity compares against each open activity.
     */
    private val activityName = "com.rentetia.sdprinter.module.home.MainHomeActivity"

    private val repository = CircleRepository()

    val groupInfoLiveData = MutableLiveData<NetLiveData<LabelGroupInfoBean>>()
    val submitLiveData = MutableLiveData<NetLiveData<String>>()
    val updateLiveData = MutableLiveData<NetLiveData<String>>()
    val labelDetailLiveData = MutableLiveData<NetLiveData<LabelDetailBean>>()
    val labelListLiveData = MutableLiveData<NetLiveData<List<LabelDetailBean>>>()
    val resultLiveData = MutableLiveData<NetLiveData<String>>()
    val selectedLabels = arrayListOf<PostLabelInfoBean>()
    val labelCountLiveData = MutableLiveData<Int>()
    /**
     * Selection cap read by toggleSelection: -1 means no cap, and any value below -1 blocks every
     * addition.
     */
    var maxSelected = -1

    fun createLabel(isCustom: Boolean, designId: String? = "", newLabel: String? = "", ope: Boolean, fromType: SendContentHelper.ClickType? = null) {
        repository.followLabel(isCustom, designId, newLabel, ope, object : ResultCallback2<String> {
            override fun onError(code: Int, msg: String?, t: Throwable?) {
                // The server message becomes both the new Throwable's text and the msg field, and
                // is paired with the error code.
                resultLiveData.value = NetLiveData.Error(Throwable(msg), code, msg)
            }

            override fun onSuccess(result: String?) {
                if (result != null) {
                    // Reports which label was acted on: designId when it has text, otherwise
                    // newLabel, so designId "" with newLabel "travel" yields "travel".
                    resultLiveData.value = NetLiveData.Success(if (designId.isNullOrBlank()) newLabel else designId)
                }
            }
        })
    }

    fun isSelected(item: PostLabelInfoBean): Boolean {
        // Matching uses PostLabelInfoBean's equals.
        return selectedLabels.contains(item)
    }

    // A limit of -1 allows any number of selected labels.
    fun toggleSelection(item: PostLabelInfoBean): Boolean {
        // Returns true when the list changed and false only when an add is refused. With
        // maxSelected 3 and three labels already held, a fourth label is refused.
        return if (selectedLabels.contains(item)) {
            selectedLabels.remove(item)
            true
        } else {
            if (maxSelected == -1 || (maxSelected > -1 && selectedLabels.size < maxSelected)) {
                selectedLabels.add(item)
                true
            } else false
        }
    }

    fun fetchLabelDetail(id: String? = "", name: String? = "") {
        repository.loadLabelDetail(id, name, object : ResultCallback2<LabelDetailBean> {
            override fun onError(code: Int, msg: String?, t: Throwable?) {
                labelDetailLiveData.value = NetLiveData.Error(Throwable(msg), code, msg)
            }

            override fun onSuccess(result: LabelDetailBean?) {
                if (result != null) labelDetailLiveData.value = NetLiveData.Success(result)
            }
        })
    }

    fun loadLabelList(page: Int) {
        repository.loadLabelList(page, callback = object : ResultCallback2<CommonListBean<LabelDetailBean>> {
            override fun onError(code: Int, msg: String?, t: Throwable?) {
                labelListLiveData.value = NetLiveData.Error(Throwable(msg), code, msg)
            }

            override fun onSuccess(result: CommonListBean<LabelDetailBean>?) {
                // Only the list part of the page is forwarded.
                if (result != null) labelListLiveData.value = NetLiveData.Success(result.list)
            }
        })
    }

    // Sends a refresh request to every open home activity.
    fun refreshMainHomeActivity() {
        val activities = Utils.getActivityList()
        for (activity in activities) {
            val activityName = activity.componentName.className
            // Compares against the field, because the local variable of the same name shadows it.
            if (activityName == this.activityName) {
                (activity as BaseActivity).postBundleToFragments(
                    Bundle().apply {
                        putString("tag", "refresh")
                    })
            }
        }
    }
}
