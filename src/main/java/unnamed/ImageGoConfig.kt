/*
 * Keeps global image-loading settings in a singleton whose setters return it for chaining. A
 * strategy set directly takes precedence; otherwise one is taken from a provider registered with
 * setStrategyProvider.
 */
package unnamed

import com.rentetia.imagego.core.strategy.ImageOptions
import com.rentetia.imagego.core.strategy.LoaderStrategy

object ImageGoConfig {
    lateinit var mCallBack: StrategyProvider

    var isDebug = true ; private set
    private var strategy1: LoaderStrategy? = null
    var imageOptions: ImageOptions.Builder? = null ; private set
    var cacheDir  : String = "";  private set
    private var defaultDir: String = ""


    /**
     * Throws if no strategy was set and no provider was registered, because mCallBack is lateinit.
     */
    fun getStrategy(): LoaderStrategy {
        return strategy1?:mCallBack.call()
    }

    fun setDebug(debug: Boolean): ImageGoConfig {
        isDebug = debug
        return this
    }

    fun setCacheDir(dir: String): ImageGoConfig {
        cacheDir = dir
        return this
    }

    fun setStrategy(strategy: LoaderStrategy): ImageGoConfig {
        strategy1 = strategy
        return this
    }


    fun hasStrategy(): Boolean {
        return ::mCallBack.isInitialized
    }

    fun setStrategyProvider(callBack: StrategyProvider) {
        mCallBack = callBack
    }

}
