/*
 * Retrofit endpoint declarations for share texts, member rights and device videos: uploaded
 * videos, timelapse history, local record sets and their videos, plus a device token lookup. Every
 * call is a POST that carries its parameters in a RequestBody, and every response is wrapped in
 * SimpleResponseBean. Calls return a Call, an RxJava Observable or, for suspend functions, the
 * body directly; editUploadVideo and delUploadVideo each exist in an Observable and a suspend form
 * on the same path.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.google.gson.JsonElement

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.Call
import io.reactivex.Observable

interface VideoDelayApi {
	/**
	 * The only endpoint returning a Retrofit Call, which the caller must enqueue or execute
	 * itself.
	 */
	@POST("/api/cxy/v2/share/list")
	fun getShareList(
			@Body
			body: RequestBody
	): Call<SimpleResponseBean<CommonListBean<ShareTextBean>>>
	/**
	 * Suspend form: Retrofit returns the parsed body directly and reports HTTP failures by
	 * throwing.
	 */
	@POST("/api/cxy/v2/member/myMemberRights")
	suspend fun getMemberRights(
			@Body
			body: RequestBody
	): SimpleResponseBean<AdminLoginInfoBeanNew.BeanMemberUserInfo>

	/**
	 * Observable form; the request is sent when the Observable is subscribed.
	 */
	@POST("/api/cxy/v2/device/uploadVideos")
	fun getUploadVideos(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<CommonListBean<VideoDelayInfoBean>>>

	/**
	 * 时间流记录
	 */
	@POST("/api/cxy/v2/device/timelapsHistoryList")
	fun getTimelapseHistory(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<CommonListBean<VideoDelayInfoBean>?>>

	/**
	 * Same path as editUploadVideo; the raw JsonElement body leaves parsing to the caller.
	 */
	@POST("/api/cxy/v2/device/editUploadVideo")
	suspend fun editUploadVideoCoroutine(
			@Body
			body: RequestBody
	): SimpleResponseBean<JsonElement>

	/**
	 * 获取打印机信息
	 */
	@POST("/api/cxy/v2/device/user/getToken")
	fun getDeviceToken(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<DeviceBoxInfoBean>>

	/**
	 * 获取时间流记录列表
	 */
	@POST("/api/cxy/v2/device/localRecordSetList")
	fun getLocalRecordSets(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<CommonListBean<VideoDelayInfoBean>?>>

	/**
	 * 获取一条时间流记录
	 */
	@POST("/api/cxy/v2/device/localRecordVideoList")
	fun getLocalRecordVideos(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<CommonListBean<VideoDelayInfoBean>?>>


	/**
	 * 编辑已上传的列表
	 */
	@POST("/api/cxy/v2/device/editUploadVideo")
	fun editUploadVideo(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<JsonElement>>

	/**
	 * 	编辑本地视频
 	 */
	@POST("/api/cxy/v2/device/localRecordVideoUpdate")
	suspend fun updateLocalRecordVideo(
			@Body
			body: RequestBody
	): SimpleResponseBean<JsonElement>

	/**
	 * 删除视频(已上传)
	 */
	@POST("/api/cxy/v2/device/delUploadVideo")
	fun deleteUploadVideo(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<Map<String, Any>>>

	/**
	 * Suspend twin of deleteUploadVideo on the same path.
	 */
	@POST("/api/cxy/v2/device/delUploadVideo")
	suspend fun deleteUploadVideoCoroutine(
			@Body
			body: RequestBody
	): SimpleResponseBean<Map<String, Any>>

	/**
	 * Returns a single uploaded video record rather than a list.
	 */
	@POST("/api/cxy/v2/device/getUploadVideo")
	fun getUploadVideo(
			@Body
			body: RequestBody
	): Observable<SimpleResponseBean<VideoDelayInfoBean>>

	/**
	 * 	删除记录
 	 */
	@POST("/api/cxy/v2/device/localRecordVideoDelMany")
	suspend fun deleteLocalRecordVideos(
			@Body
			body: RequestBody
	): SimpleResponseBean<Map<String, Any>>
}
