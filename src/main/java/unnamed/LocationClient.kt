/*
 * Finds the device's position for the cx_location plugin and searches places by name.
 * startLocation reports the newest last-known fix, then registers one shared listener on every
 * enabled provider until stopLocation. Each fix is stored as lastLocation and reverse-geocoded on
 * a worker thread. searchQuery geocodes the keyword on a worker thread and measures each hit's
 * distance from lastLocation. Both results are posted back through a main-looper handler, so the
 * listeners run on the main thread.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rentetia.fteam.cx_location.LocationInfoBean
import com.rentetia.libutils.LogUtils
import org.json.JSONArray

/**
 * The `cx_location` plugin's locator: the device's position from the system's location providers,
 * with its address from the system geocoder, and a place search by name. Results go to the
 * listeners as JSON text ([LocationInfoBean.toJSONObject]; a search gives an array, distances in
 * metres from the last position).
 */
class LocationClient(private val activity: Activity) {

    /**
     * Receives one JSON object per fix, on the main thread.
     */
    private var locationListener: ((String) -> Unit)? = null
    /**
     * Receives a JSON array per search, on the main thread except for a blank keyword.
     */
    private var searchListener: ((String) -> Unit)? = null
    private var locationManager: LocationManager? = null
    /**
     * The origin for search distances; until the first fix, distances are empty strings.
     */
    private var lastLocation: Location? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A single listener instance, so one removeUpdates call in stopLocation drops the
     * registrations on every provider.
     */
    private val updates = LocationListener { location -> onLocation(location) }

    fun setLocationListener(listener: (String) -> Unit) {
        locationListener = listener
    }

    fun setSearchListener(listener: (String) -> Unit) {
        searchListener = listener
    }

    fun initLocation() {
        // Created lazily; startLocation calls this itself, so a separate call is optional.
        if (locationManager == null) {
            locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
    }

    /** Reports the last known position at once, then each new one until [stopLocation]; asks for the permission first if missing. */
    fun startLocation() {
        initLocation()
        val manager = locationManager ?: return
        // Without either location permission, this only requests it and returns; startLocation
        // must be called again once it is granted.
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
            return
        }
        try {
            val providers = manager.getProviders(true)
            // Takes the newest cached fix among enabled providers by its time; if none has one,
            // nothing is reported until an update arrives.
            providers.mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?.let { onLocation(it) }
            providers.forEach {
                // Each enabled provider reports at most every 2000 ms and only after 10 m of
                // movement, with callbacks on the main looper.
                manager.requestLocationUpdates(it, MIN_TIME_MS, MIN_DISTANCE_M, updates, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            LogUtils.e(TAG, "startLocation: ${e.message}")
        }
    }

    fun stopLocation() {
        locationManager?.removeUpdates(updates)
    }

    /** Places named like [keyWord], [PAGE_SIZE] a page from page 1. */
    fun searchQuery(page: Int, keyWord: String) {
        if (keyWord.isBlank()) {
            // Answers at once with "[]" on the calling thread, without a worker or the handler.
            searchListener?.invoke(JSONArray().toString())
            return
        }
        Thread {
            val found = try {
                // Geocoder has no offset, so this asks for page times 20 results and the earlier
                // pages are dropped below. For page 3 it asks for 60, drops 40 and leaves up to
                // 20; a page of 0 or less counts as 1.
                Geocoder(activity).getFromLocationName(keyWord, page.coerceAtLeast(1) * PAGE_SIZE) ?: emptyList()
            } catch (e: Exception) {
                // A geocoder failure gives an empty list, so the listener still gets "[]".
                LogUtils.e(TAG, "searchQuery: ${e.message}")
                emptyList()
            }
            val result = JSONArray()
            found.drop((page.coerceAtLeast(1) - 1) * PAGE_SIZE).forEach {
                result.put(toInfo(it, it.latitude, it.longitude, distanceTo(it.latitude, it.longitude)).toJSONObject())
            }
            mainHandler.post { searchListener?.invoke(result.toString()) }
        }.start()
    }

    private fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun onLocation(location: Location) {
        lastLocation = location
        Thread {
            val address = try {
                // Geocoder calls block, so each fix gets its own thread; if lookup fails or finds
                // nothing, the address fields become empty strings but the coordinates are kept.
                Geocoder(activity).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                LogUtils.e(TAG, "reverse geocode: ${e.message}")
                null
            }
            // A fix is its own origin, so its distance is "0".
            val info = toInfo(address, location.latitude, location.longitude, "0")
            mainHandler.post { locationListener?.invoke(info.toJSONObject().toString()) }
        }.start()
    }

    private fun distanceTo(lat: Double, lng: Double): String {
        val from = lastLocation ?: return ""
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, lat, lng, result)
        // Truncates to whole metres; for example, 153.8 becomes "153".
        return result[0].toInt().toString()
    }

    private fun toInfo(address: Address?, lat: Double, lng: Double, distance: String) = LocationInfoBean(
        lng, lat,
        address?.countryName ?: "",
        address?.adminArea ?: "",
        address?.locality ?: address?.subAdminArea ?: "",
        address?.subLocality ?: "",
        address?.featureName ?: address?.thoroughfare ?: "",
        distance
    )

    companion object {
        private const val TAG = "LocationClient"
        // The request code passed to requestPermissions, so the activity's permission result can
        // be matched to this request.
        private const val REQUEST_LOCATION = 0x1c7
        // Results per search page, used both for the requested maximum and for the drop offset.
        private const val PAGE_SIZE = 20
        private const val MIN_TIME_MS = 2000L
        private const val MIN_DISTANCE_M = 10f
    }
}
