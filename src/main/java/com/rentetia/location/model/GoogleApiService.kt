/*
 * Retrofit endpoints for nearby and text searches, each emitting the parsed GooglePoiBean through
 * an RxJava Observable.
 */
package com.rentetia.location.model

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GoogleApiService {

    /**
     * 搜索周围
     */
    @GET()
    fun searchByNear(
        @Url() url: String,
        @Query("keyword") key: String,
        @Query("key") pass: String,
        @Query("rankby") rank: String,
        @Query("location") location: String,
    ): Observable<GooglePoiBean>

    /**
     * 搜索指定位置
     */
    @GET()
    fun textsearch(
        @Url() url: String,
        @Query("query") key: String,
        @Query("key") pass: String,
    ): Observable<GooglePoiBean>
}
