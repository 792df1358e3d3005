package unnamed

import com.rentetia.location.base.model.LatlngBean

/** What a [LocationHelper] reports: the located point with its address parts, or that locating failed. */
interface LocationCallback {
    fun onLocationChanged(latLng: LatlngBean, nation: String?, state: String?, city: String?, district: String?)

    fun onLocationError()
}
