/*
 * Supplies the HashMap<String, MachineCommonBean> type that machineCommonLoadCoroutine passes to
 * Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class MachineMapTypeToken : TypeToken<HashMap<String,MachineCommonBean>>(){

}
