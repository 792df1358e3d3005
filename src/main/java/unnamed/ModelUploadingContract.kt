/*
 * A presenter contract for model file entities that adds two display callbacks: one while a model
 * is uploading and one when the upload has finished.
 */
package unnamed

import com.rentetia.libdb.bean.ModelFileDBEntity

interface ModelUploadingContract :BasePresenter<ModelFileDBEntity> {
    /**
     * 显示差分模型正在上传
     */
    fun showUploading(model: ModelFileDBEntity)

    /**
     * 显示差分模型上传完成
     */
    fun showUploadFinished(model: ModelFileDBEntity)
}
