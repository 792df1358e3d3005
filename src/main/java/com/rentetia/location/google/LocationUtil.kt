package com.rentetia.location.google

import android.content.Context
import com.google.android.libraries.places.api.Places
import unnamed.SdkInitializer
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class LocationUtil : SdkInitializer {

    override fun initSDK(applicationContext: Context) {
        // Skips setup if Places is already initialized, so repeated calls have no effect.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(applicationContext, KEY)
        }
    }

    companion object {
        private const val EARTH_RADIUS = 6378.137 /*千米*/
        private const val KEY = "YOUR_GOOGLE_PLACES_API_KEY"

        // Great-circle distance in metres, rounded; values above 1000 are divided by 1000 and get a "k" suffix.
        fun calculateDistance(lng1: Double, lat1: Double, lng2: Double, lat2: Double): String {
            val radLat1 = Math.toRadians(lat1)
            val radLat2 = Math.toRadians(lat2)
            val a = Math.toRadians(lat1) - Math.toRadians(lat2)
            val b = Math.toRadians(lng1) - Math.toRadians(lng2)
            var s = 2 * Math.asin(sqrt(Math.pow(sin(a / 2), 2.0)
                    + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(sin(b / 2), 2.0)))
            s *= EARTH_RADIUS
            s *= 1000
            s = s.roundToInt().toDouble()
            // Example: points 1 degree of latitude apart are about 111.319 km, i.e. 111319 m,
            // returned as "111.319k"; exactly 1000 stays "1000.0".
            return if (s > 1000) "${s / 1000}k" else s.toString()
        }
    }
}
