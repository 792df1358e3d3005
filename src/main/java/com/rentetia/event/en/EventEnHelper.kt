/*
 * Reports user actions to the Facebook App Events SDK by implementing EventAction. Each method
 * builds a new AppEventsLogger from the given Context, packs its arguments into a Bundle under the
 * SDK's standard parameter keys, and logs one standard event name. No state is kept between calls,
 * so the methods can be called in any order. Where a method takes a price or rating, that number
 * goes in as the event's value to sum rather than as a parameter.
 */
package com.rentetia.event.en

import android.content.Context
import android.os.Bundle

import com.rentetia.event.base.EventAction
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

/**
 * @Description: facebook上报事件
 */
class EventEnHelper : EventAction {
    /**
     * Logs the added-to-wishlist event with content, id, type and currency as parameters.
     * Bundle.putString accepts null, so a null argument is still put in as a key with a null value
     * rather than being left out.
     */
    override fun logAddToWishlistEvent(
        context: Context, contentData: String?, contentId: String?, contentType: String?,
        currency: String?, price: Double
    ) {
        val logger = AppEventsLogger.newLogger(context)
        val parameters = Bundle()
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT,
            contentData
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_ID,
            contentId
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
            contentType
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CURRENCY,
            currency
        )
        // Price fills the value-to-sum slot, so a price of 9.99 is added to the event's value
        // instead of being sent under a parameter key.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, price, parameters)

    }

    /**
     * Registration carries no amount, so this uses the logEvent overload that takes only
     * parameters.
     */
    override fun logCompleteRegistrationEvent(context: Context, registrationMethod: String?) {
        val logger = AppEventsLogger.newLogger(context)
        val parameters = Bundle()
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
            registrationMethod
        )
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters)
    }

    /**
     * Sends only the order id and currency as parameters, with price as the summed value; no
     * content fields are included.
     */
    override fun logStartTrialEvent(context: Context, orderId: String?, currency: String?, price: Double) {
        val logger = AppEventsLogger.newLogger(context)
        val parameters = Bundle()
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_ORDER_ID,
            orderId
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CURRENCY,
            currency
        )
        logger.logEvent(AppEventsConstants.EVENT_NAME_START_TRIAL, price, parameters)
    }

    /**
     * Logs the bare event name with neither parameters nor a value.
     */
    override fun logSubmitApplicationEvent(context: Context) {
        val logger = AppEventsLogger.newLogger(context)
        logger.logEvent(AppEventsConstants.EVENT_NAME_SUBMIT_APPLICATION)
    }

    override fun logSearchEvent(
        context: Context, contentType: String?, contentData: String?, contentId: String?,
        searchString: String?, success: Boolean
    ) {
        val logger = AppEventsLogger.newLogger(context)
        val parameters = Bundle()
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
            contentType
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT,
            contentData
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_ID,
            contentId
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_SEARCH_STRING,
            searchString
        )
        // The Boolean is sent as an int flag: true becomes 1 and false becomes 0.
        parameters.putInt(
            AppEventsConstants.EVENT_PARAM_SUCCESS,
            if (success) 1 else 0
        )
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters)
    }

    /**
     * Takes the same fields as the wishlist event but logs them under the viewed-content event
     * name.
     */
    override fun logViewContentEvent(
        context: Context, contentType: String?, contentData: String?, contentId: String?,
        currency: String?, price: Double
    ) {
        val logger = AppEventsLogger.newLogger(context)
        val parameters = Bundle()
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
            contentType
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT,
            contentData
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_ID,
            contentId
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CURRENCY,
            currency
        )
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, parameters)
    }

    /**
     * Like the submit-application event, this logs only the name.
     */
    override fun logContactEvent(context: Context) {
        val logger = AppEventsLogger.newLogger(context)
        logger.logEvent(AppEventsConstants.EVENT_NAME_CONTACT)
    }

    /**
     * The rating given is the summed value and the maximum is an int parameter, so 4.5 out of 5
     * logs a value of 4.5 with a max rating of 5.
     */
    override fun logRateEvent(
        context: Context, contentType: String?, contentData: String?, contentId: String?,
        maxRatingValue: Int, ratingGiven: Double
    ) {
        val logger = AppEventsLogger.newLogger(context)
        val parameters = Bundle()
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
            contentType
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT,
            contentData
        )
        parameters.putString(
            AppEventsConstants.EVENT_PARAM_CONTENT_ID,
            contentId
        )
        parameters.putInt(
            AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE,
            maxRatingValue
        )
        logger.logEvent(AppEventsConstants.EVENT_NAME_RATED, ratingGiven, parameters)
    }


}
