/*
 * Router interceptor that lets requests through, except those carrying the router_need_login extra
 * while no valid login exists, which it interrupts.
 */
package unnamed

import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request
import com.rentetia.libutils.LogUtils

/**
 * 路由登录拦截
 */
class LoginInterceptor: IRouterInterceptor {
    override fun handle(request: Request) {
        // Only the key's presence is checked here; its boolean value is not read.
        if (request.extra.containsKey("router_need_login")) { // 是否被标记走登录拦截
            LogUtils.d("process LoginInterceptorImpl path=${request.uri.path}")
            if (LoginSession.instance.hasValidLogin()) { // 已经登录
                request.interceptor.onContinue()
            } else {
                // 这里处理没有登录，时候的逻辑，需要把这个标记设置为false
                request.extra.putBoolean("router_need_login", false)
                request.interceptor.onInterrupt()
            }
        } else {
            request.interceptor.onContinue()
        }
    }

}
