/*
 * Returns, as a JVM static call, the SerializersModule supplied by
 * SerializersModuleProvider.provide().
 */
package unnamed

object ExecutorFactory {

    @JvmStatic
    fun createExecutor(): SerializersModule {
        return SerializersModuleProvider.provide()
    }

}
