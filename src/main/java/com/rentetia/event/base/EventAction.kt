/*
 * Declares one method per standard event; each takes a Context plus the event's own fields, with
 * nullable strings for optional content details and Double amounts.
 */
package com.rentetia.event.base

import android.content.Context

/**
 * Standard app events sent to the ads platform (Facebook app events in the overseas build).
 */
interface EventAction {
    /**
     * price is read together with currency, and the content fields describe the wished item.
     */
    fun logAddToWishlistEvent(context: Context, contentData: String?, contentId: String?, contentType: String?, currency: String?, price: Double)

    fun logCompleteRegistrationEvent(context: Context, registrationMethod: String?)

    fun logStartTrialEvent(context: Context, orderId: String?, currency: String?, price: Double)

    fun logSubmitApplicationEvent(context: Context)

    fun logSearchEvent(context: Context, contentType: String?, contentData: String?, contentId: String?, searchString: String?, success: Boolean)

    fun logViewContentEvent(context: Context, contentType: String?, contentData: String?, contentId: String?, currency: String?, price: Double)

    fun logContactEvent(context: Context)

    /**
     * ratingGiven is measured on a scale whose top is maxRatingValue.
     */
    fun logRateEvent(context: Context, contentType: String?, contentData: String?, contentId: String?, maxRatingValue: Int, ratingGiven: Double)
}
