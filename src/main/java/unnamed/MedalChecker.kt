package unnamed

import android.app.Activity

/** A DRouter service that checks whether the user has earned a new medal and shows it; [onResult] hears whether one showed. */
interface MedalChecker {
    fun checkMedal(activity: Activity, onResult: (Boolean) -> Unit)
}
