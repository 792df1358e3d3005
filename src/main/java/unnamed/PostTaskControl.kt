package unnamed

import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostState
import com.rentetia.m.group.model.PostTaskInfoBean

/**
 * 任务控制类
 */
interface PostTaskControl {
    /** 任务Id */
    val taskId: String

    /** 任务信息 */
    val taskInfo: PostTaskInfoBean

    /** 编辑信息 */
    val editInfo: EditPostInfoBean

    /** 标题 */
    val title: String

    /** 获取源码路径 */
    val sourcePath: String

    /** 状态回调 */
    fun onStateChanged(step: PostState, state: Boolean, data: Any?)

    /** 设置Url */
    fun setUrl(url: String)

    /** 获取执行耗时 */
    val elapsedTime: Long

    /** 获取图片信息 */
    val pictures: ArrayList<PictureInfoBean>

    /** 执行 */
    fun execute()

    /** 恢复 */
    fun resume()

    /** 暂停 */
    fun stop()
}
