package unnamed

import com.rentetia.libutils.LogUtils

/**
 * 路由登录拦截
 */
class LoginInterceptor: RouterInterceptor {
    override fun intercept(request: RouteRequest) {
        if (request.extras.containsKey("router_need_login")) { // 是否被标记走登录拦截
            LogUtils.d("process LoginInterceptorImpl path=${request.path}")
            if (LoginSession.instance.hasValidLogin()) { // 已经登录
                request.callback.onContinue()
            } else {
                // 这里处理没有登录，时候的逻辑，需要把这个标记设置为false
                request.extras.putBoolean("router_need_login", false)
                request.callback.onInterrupt()
            }
        } else {
            request.callback.onContinue()
        }
    }

}
