/*
 * Carries a location's longitude and latitude along with its country, province, city, district and
 * place name; it is Serializable so it can be passed between components.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class EditPostLocationInfoBean(
        val lng: Double,
        val lat: Double,
        val country: String,
        val province: String,
        val city: String,
        val district: String,
        val poiName: String
): Serializable {
      /**
       * Builds a flat comma-joined list such as lng=1.5,lat=2.0,country=..., replacing the data
       * class's default format.
       */
      override fun toString(): String {
            return "lng=" +
                    "$lng,lat=" +
                    "$lat" +
                    ",country=" +
                    country +
                    ",province=" +
                    province +
                    ",city=" +
                    city +
                    ",district=" +
                    district +
                    ",poiName=" +
                    poiName
      }
}
