/*
 * Holds a single LocaleResolver from ServiceFactory2, exposed as dispatcher.
 */
package unnamed

object SchedulerHolder {
    private val _scope: LocaleResolver = ServiceFactory2.create()

    val dispatcher = _scope
}
