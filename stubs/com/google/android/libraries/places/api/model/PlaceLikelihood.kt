// Stand-in for Places SDK 3's PlaceLikelihood (gone from Places 6): a place and how likely the device is there.
package com.google.android.libraries.places.api.model

class PlaceLikelihood(val place: Place, val likelihood: Double)
