/*
 * Retrofit calls for level information and server configuration; the level list is an Observable,
 * while both config calls return Single, which emits one result or an error.
 */
package com.rentetia.baselibrary.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.LevelInfoBean
import com.rentetia.baselibrary.model.bean.ServerConfigBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable
import io.reactivex.Single

interface ConfigApiService {

    @POST("/api/cxy/v2/exp/levelInfo")
    fun getAllLevels(@Body body:RequestBody):Observable<SimpleResponseBean<CommonListBean<LevelInfoBean>>>

    @POST("api/cxy/v2/common/getConfig")
    fun getServerConfig(@Body body:RequestBody):Single<SimpleResponseBean<ServerConfigBean>>

    /**
     * The reply is an untyped map, so callers read the version fields by key.
     */
    @POST("/api/cxy/v2/common/getConfigVersion")
    fun checkServerConfigVersion(@Body body: RequestBody):Single<SimpleResponseBean<Map<String,Any>>>

}
