/*
 * Declares the hooks an image load depends on: normalizing a request, deriving and normalizing
 * Options for a target size, checking a memory cache entry, and executing a request under a Job.
 */
package unnamed

import kotlinx.coroutines.Job

/**
 * 请求的预处理依赖关系
 */
interface ImageRequestDelegate {

    fun computeOptions(request: ContextScope, size: ImageSize): Options

    fun normalizeOptions(options: Options): Options

    /**
     * 检查内存里的缓存是否可用
     */
    fun isCacheValid(request: ContextScope, cacheValue: MemoryCache.CacheValue): Boolean

    /**
     * 执行加载某个request
     */
    fun execute(request: ContextScope, job: Job, findLifecycle: Boolean): ImageResult

    /**
     * 将请求预处理
     */
    fun normalizeRequest(request: ContextScope): ContextScope

}
