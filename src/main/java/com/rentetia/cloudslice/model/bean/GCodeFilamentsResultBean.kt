/*
 * Holds a serializable G-code filament result (state, url, progress, error code) and can merge
 * per-filament usage amounts into its filament list.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class GCodeFilamentsResultBean(
    var state: Int = 0,
    var url: String = "",
    var progress: Int? =null,
    var filamentsList: ArrayList<GCodeFilamentsItemBean>? = null,
    var filamentColorUsedList: ArrayList<Double>? = null,
    val errorCode: Int? = null,
) : Serializable{
    /**
     * Writes each usage amount into the filament at the same index, then returns that same list,
     * so callers get the changed items.
     */
    fun getFilamentsData(): ArrayList<GCodeFilamentsItemBean>?{
        val mFilamentsList = this.filamentsList
        val mFilamentColorUsedList = this.filamentColorUsedList
        // With either list null or a size mismatch (say 3 filaments, 2 amounts) nothing is copied
        // and the list is returned as it is.
        if(mFilamentsList != null
            && mFilamentColorUsedList != null
            && mFilamentsList.size == mFilamentColorUsedList.size){
            mFilamentsList.forEachIndexed { index, filament ->
                filament.use = mFilamentColorUsedList[index]
            }
        }
        return this.filamentsList
    }
}
