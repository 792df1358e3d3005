/*
 * Receives check-in data for Mine2Fragment and stores days and points in the shared IntRef
 * holders. On the result, it updates the fragment's days label and opens check-in when the user
 * has not checked in.
 */
package com.rentetia.sdprinter.module.user

import com.rentetia.sdprinter.R
import kotlin.jvm.internal.Ref
import unnamed.CheckInListener
import unnamed.EventTracker
import unnamed.clicks

internal class CheckInCallback(
    private val days: Ref.IntRef,
    private val fragment: Mine2Fragment,
    private val points: Ref.IntRef,
) : CheckInListener {

    override fun onCheckInInfo(consecutiveSuccessDays: Int, currentPoints: Int) {
        this.days.element = consecutiveSuccessDays
        this.points.element = currentPoints
    }

    override fun onCheckInResult(isCheckedIn: Boolean) {
        // Uses the values last stored by onCheckInInfo, so that call must come first; a negative
        // day count leaves the label and its click handler unset.
        if (days.element >= 0) {
            fragment.mDataBind.layoutMember.tvUserCheckInDays.text = fragment.resources.getQuantityString(
                R.plurals.text_check_in_days, days.element, days.element
            )
            fragment.mDataBind.layoutMember.tvUserCheckInDays.clicks {
                EventTracker.provide().trackClick("50")
                fragment.openCheckIn()
            }
        }

        if (!isCheckedIn) {
            fragment.showCheckInPoints(points.element)
            fragment.openCheckIn()
        }
    }

    override fun onShow() {

    }
}
