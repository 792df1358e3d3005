/*
 * Base for serializable slice parameter groups, where subclasses override update and the
 * no-argument reset.
 */
package com.rentetia.cloudslice.model.bean

import org.json.JSONException
import java.io.Serializable

open class BaseFdmSliceParams<T>: Serializable {

    open fun update(d: T, isReset: Boolean = false) {

    }

    @Throws(JSONException::class)
    open fun reset() {

    }

    /**
     * A non-null d is copied in through update with isReset true, and null falls back to the
     * no-argument reset.
     */
    @Throws(JSONException::class)
    open fun reset(d: T? = null) {
        if (d != null) {
            update(d, true)
        } else reset()
    }

    /**
     * Reports true for any input unless a subclass overrides it.
     */
    open fun isDefault(d: T? = null): Boolean {
        return true
    }

    open fun updateDefaultBean(defaultParams: List<SPDefaultChildren>, overDefaultView: Boolean) {

    }

}
