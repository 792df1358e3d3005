package com.rentetia.event.base

/**
 * The parameters added to every analytics event (app version, device, carrier...); found through
 * ServiceLoader.
 */
interface EventParamsAction {
    val eventParams: HashMap<String, Any>
}
