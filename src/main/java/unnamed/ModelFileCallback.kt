/*
 * Callbacks for adding, updating and deleting ModelFileDBEntity records, removing them by hash
 * code or id, and reporting a result code.
 */
package unnamed

import com.rentetia.libdb.bean.ModelFileDBEntity

interface ModelFileCallback {
    fun putModelFile(name: String, bean: ModelFileDBEntity)
    fun deleteModelFile(bean: ModelFileDBEntity)
    fun updateModelFile(bean: ModelFileDBEntity)
    fun removeByHashCode(hashcode: Int)
    fun removeById(id: Long)
    fun onModelFileResult(bean: ModelFileDBEntity, resultCode: Int)
}
