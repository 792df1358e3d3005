/*
 * Retrofit place-search calls where each caller passes the full endpoint URL. searchByNear sends
 * keyword, key, rankby and location query parameters, and textsearch sends query and key. Both
 * emit a GooglePoiBean.
 */
package com.rentetia.location.google.model

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GoogleApiService {
    @GET
    fun searchByNear(@Url url: String, @Query("keyword") keyword : String,@Query("key") key: String, @Query("rankby") rankBy: String, @Query("location") location: String): Observable<GooglePoiBean>
    @GET
    fun textsearch(@Url url: String, @Query("query") query : String,@Query("key") key: String) : Observable<GooglePoiBean>

}
