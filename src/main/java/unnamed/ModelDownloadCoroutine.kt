/*
 * Saves the models and their group to the content repository, asks the download service to add
 * that group by id, then opens the downloading list on the main thread. The database writes and
 * the service start run on whatever dispatcher invoked this; only the activity launch switches to
 * Main. The steps run in sequence, so the service is started only after both saves return.
 */
package unnamed

import android.app.Application
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.rentetia.libdb.bean.DownGroupDbEntity
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.module.download.DownloadingListActivity
import com.google.gson.JsonArray

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 模型下载协程
 */
class ModelDownloadCoroutine(
    private val userId: String,
    private val dbList: ArrayList<DownModelInfoBean>,
    private val groupDbEntity: DownGroupDbEntity,
    private val activity: FragmentActivity,
    private val isTryDownload: Boolean
) {

    suspend operator fun invoke() {
        // 数据库操作
        val app: Application = Utils.getApp()
        val repository = AppDatabaseProvider.getContentRepository(app)
        repository.saveDownModels(userId, dbList)
        repository.saveDownGroup(groupDbEntity)

        // 准备下载参数
        val array = JsonArray().apply {
            // The array holds just this one group id, sent as JSON text in the ids extra.
            add(groupDbEntity.id)
        }

        // 启动下载服务
        val intent = Intent(activity, DownModelManagerService::class.java)
        intent.action = "model_down_add"
        intent.putExtra("downGroup", true)
        intent.putExtra("ids", array.toString())
        activity.startService(intent)

        // UI操作 - 切换到主线程
        withContext(Dispatchers.Main) {
            activity.startActivity(
                Intent(activity, DownloadingListActivity::class.java).apply {
                    // isTryDownload is passed on under the isVipModel key.
                    putExtra("isVipModel", isTryDownload)
                }
            )
        }
    }
}
