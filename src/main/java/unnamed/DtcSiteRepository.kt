/*
 * Wraps site and store calls to DtcStoreApi through RetrofitClient, building each request body
 * from a parameter map or buildRequestBody. Every method catches any Throwable from its call,
 * converts it with RetrofitThrowable.transferThrowable and returns an empty SimpleResponseBean
 * carrying that error's code and message, so callers check code instead of catching.
 * loadCountryStores also refreshes a store list held in the companion object, which is shared by
 * all instances.
 */
package unnamed

import com.rentetia.account.model.DtcCountryStoreItemBean
import com.rentetia.account.model.DtcIntegratedSiteBean
import com.rentetia.account.model.DtcLoginCodeBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import java.net.URLEncoder
import io.reactivex.disposables.CompositeDisposable

class DtcSiteRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) : UserRepository(compositeDisposable) {

    companion object {
        /**
         * Null until a successful loadCountryStores call, then replaced on each later success; a
         * failed load leaves it unchanged.
         */
        var countries: ArrayList<DtcCountryStoreItemBean>? = null
    }

    suspend fun requestLoginCode(clientId: String, redirectUri: String): SimpleResponseBean<DtcLoginCodeBean> {
        val params = HashMap<String, Any>()
        params["client_id"] = clientId
        params["redirect_uri"] = URLEncoder.encode(redirectUri, "utf-8")
        try {
            return RetrofitClient.create(DtcStoreApi::class.java).getLoginCode(createLoginRequestBody(params))
        } catch (e: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(e)
            return SimpleResponseBean<DtcLoginCodeBean>().apply {
                code = throwable.code.v
                msg = throwable.message ?: ""
            }
        }
    }

    suspend fun loadCountryStores(): SimpleResponseBean<CommonListBean<DtcCountryStoreItemBean>> {
        // On failure this returns early from the whole method, skipping the cache update below.
        val responseBean = try {
            RetrofitClient.create(DtcStoreApi::class.java).getCountryStoreList(buildRequestBody())
        } catch (e: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(e)
            return SimpleResponseBean<CommonListBean<DtcCountryStoreItemBean>>().apply {
                code = throwable.code.v
                msg = throwable.message ?: ""
            }
        }
        // Only code 0 updates the cache; if the result or its list is null, the cache becomes
        // null.
        if (responseBean.code == 0) {
            val list = responseBean.result?.list
            // Cache every store except the "Global" site
            countries = list?.filterTo(ArrayList()) {
                // Case is ignored, so sites "US", "global", "DE" leave ["US", "DE"] cached.
                !it.site.equals("Global", ignoreCase = true)
            }
        }
        return responseBean
    }

    suspend fun loadIntegratedSites(): SimpleResponseBean<DtcIntegratedSiteBean> {
        try {
            return RetrofitClient.create(DtcStoreApi::class.java).getIntegratedSite(buildRequestBody())
        } catch (e: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(e)
            return SimpleResponseBean<DtcIntegratedSiteBean>().apply {
                code = throwable.code.v
                msg = throwable.message ?: ""
            }
        }
    }

    suspend fun selectSite(siteId: String): SimpleResponseBean<Any> {
        try {
            val params = HashMap<String, Any>()
            // Only the site id is sent; it is placed in the map inside the try, so failures
            // anywhere in the call share the same error result.
            params["site"] = siteId
            return RetrofitClient.create(DtcStoreApi::class.java).switchSite(createLoginRequestBody(params))
        } catch (e: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(e)
            return SimpleResponseBean<Any>().apply {
                code = throwable.code.v
                msg = throwable.message ?: ""
            }
        }
    }
}
