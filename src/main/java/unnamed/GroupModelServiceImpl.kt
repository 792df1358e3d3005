/*
 * Serves group lookups by fetching group info through a repository that is created lazily. It
 * returns either the group's rating as JSON or a simplified group model.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.entity.UEntity
import com.rentetia.model.bean.GroupModelSimpleBean
import com.didi.drouter.annotation.Service
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable

@Service(function = [GroupInfoService::class])
class GroupModelServiceImpl : GroupInfoService {

    /**
     * The repository, with its own CompositeDisposable, is built only when api is first used.
     */
    private val apiLazy = lazy { createApi() }
    private val api by apiLazy

    companion object {
        private fun createApi(): GroupModelRepository {
            return GroupModelRepository(CompositeDisposable())
        }
    }

    override suspend fun fetchGroupName(groupId: String): String {
        val response = api.fetchGroupInfoAsync(groupId)
        // The rating is serialized with Gson. A missing result, item or rating, or a serialization
        // failure, yields an empty string.
        return response.result?.groupItem?.rating?.let { rating ->
            runCatching { Gson().toJson(rating) }.getOrNull()
        } ?: ""
    }

    override suspend fun fetchGroupModel(groupId: String): SimpleResponseBean<GroupModelSimpleBean<out UEntity>> {
        val response = api.fetchGroupInfoAsync(groupId)
        // Copies the response code and message unchanged and converts the group item, leaving
        // result null when there is no item.
        return SimpleResponseBean<GroupModelSimpleBean<out UEntity>>().apply {
            code = response.code
            msg = response.msg
            result = response.result?.groupItem?.getGroupModelSimpleBean()
        }
    }
}
