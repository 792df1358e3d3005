/*
 * ViewModel that loads hot tags: loadTags marks labelsLiveData as loading, then calls the tag API
 * in viewModelScope and posts success or error, while CoroutineErrorHandler posts any thrown
 * failure.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import com.rentetia.m.group.model.ClassLabelBean
import com.rentetia.m.group.model.LabelGroupInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.tag.TagBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LabelViewModel : ViewModel() {
    /**
     * 小组标签列表
     */
    val labels = ArrayList<ClassLabelBean>()

    /**
     * 发帖页面标签列表
     */
    val aigcLabels = ArrayList<PostLabelInfoBean>()

    /**
     * 小组标签信息
     */
    val labelGroupInfoLiveData = MutableLiveData<NetLiveData<LabelGroupInfoBean?>>()

    /**
     * 小组标签列表
     */
    var labelsLiveData = MutableLiveData<NetLiveData<List<TagBean>>>()

    /**
     * 小组标签数据仓库
     */
    private val labelRepository = CircleRepository()

    /**
     * 加载标签列表
     */
    fun loadTags(): Job {
        labelsLiveData.value = NetLiveData.Loading
        // The returned Job lets the caller cancel or await the load; exceptions thrown by the
        // request reach CoroutineErrorHandler, which posts an Error with code 0.
        return viewModelScope.launch(CoroutineErrorHandler(viewModel = this)) {
            val params = hashMapOf<String, Any>()
            val api = ExtendedRetrofitClient.create(TagApi::class.java)
            val response = api.getHotTags(params.toJsonBody())
            // Response code 0 means success; any other code posts an Error with no throwable but
            // with the server's code and msg.
            if (response.code == 0) {
                labelsLiveData.value = NetLiveData.Success(response.result?.list)
            } else {
                labelsLiveData.value = NetLiveData.Error(null, response.code, response.msg)
            }
        }
    }

}
