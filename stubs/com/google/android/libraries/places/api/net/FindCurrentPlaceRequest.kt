// Stand-in for Places SDK 3's current-place lookup (FindCurrentPlaceRequest, FindCurrentPlaceResponse and
// PlacesClient.findCurrentPlace), gone from Places 6: no current-place service answers, the lookup fails.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceLikelihood

class FindCurrentPlaceRequest private constructor(val placeFields: List<Place.Field>, val cancellationToken: CancellationToken?) {
    companion object {
        @JvmStatic @JvmOverloads
        fun newInstance(placeFields: List<Place.Field>, cancellationToken: CancellationToken? = null) =
            FindCurrentPlaceRequest(placeFields, cancellationToken)
    }
}

class FindCurrentPlaceResponse(val placeLikelihoods: List<PlaceLikelihood>)

/**
 * The returned task always fails with UnsupportedOperationException; the Places SDK's
 * findCurrentPlace answers with the likely places around the device.
 */
fun PlacesClient.findCurrentPlace(request: FindCurrentPlaceRequest): Task<FindCurrentPlaceResponse> =
    Tasks.forException(UnsupportedOperationException("Places 6 has no current-place lookup"))
