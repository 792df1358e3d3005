package com.rentetia.libpicture.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.OssInfoBean
import com.rentetia.libpicture.model.bean.PreuploadListBean
import okhttp3.RequestBody
import unnamed.ApiPath
import unnamed.BodyParam
import unnamed.Observable
import unnamed.SyncCall

interface FileService {
    @ApiPath("api/cxy/common/filePreUpload")
    fun filePreupload(@BodyParam body: RequestBody): Observable<SimpleResponseBean<PreuploadListBean>>

    /**
     * Same endpoint as filePreupload, but returns a SyncCall instead of an Observable, for callers
     * that block on the result.
     */
    @ApiPath("api/cxy/common/filePreUpload")
    fun filePreuploadSync(@BodyParam body: RequestBody): SyncCall<SimpleResponseBean<PreuploadListBean>>

    @ApiPath("/api/cxy/common/getOssInfo")
    fun getPictureConfig(@BodyParam body: RequestBody): Observable<SimpleResponseBean<OssInfoBean>>
}
