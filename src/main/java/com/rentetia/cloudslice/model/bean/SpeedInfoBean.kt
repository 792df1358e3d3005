/*
 * Holds three FDM speed settings and a local table of speed and acceleration keys with default,
 * min and max strings. fromNetData builds a bean from that table, taking each key's entry from the
 * network map when present and the local entry otherwise, then letting Gson fill the fields from a
 * JSON object. The network map travels with the bean in netDefaultMap: reset rebuilds values from
 * it, isDefault checks against it, and updateDefaultBean merges new entries into it. As a data
 * class, equality and hashing use only the three constructor fields, never netDefaultMap.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Desc:对应速度信息的
 *
 */
data class SpeedInfoBean(
    var printSpeed: Float = 50F,
    var initialLayerSpeed: Float = 25F,
    var travelSpeed: Float = 100F
) : BaseFdmSliceParams<SpeedInfoBean>() {

    companion object {
        // 加速度
        const val key_acceleration = "acceleration_enabled"

        // 本地默认值
        private val localDefaultList: ArrayList<SPDefaultChildren> = arrayListOf<SPDefaultChildren>().apply {
            // Each entry holds key, default, max and min as strings; only printSpeed,
            // initialLayerSpeed and travelSpeed match fields of this bean, so Gson skips the other
            // keys when fromNetData passes them into the JSON.
            this.add(SPDefaultChildren().apply {
                this.key = "printSpeed"
                this.defaultValue = "50.0"
                this.maxValue = "200.0"
                this.minValue = "10.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "initialLayerSpeed"
                this.defaultValue = "50.0"
                this.maxValue = "200.0"
                this.minValue = "10.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "travelSpeed"
                this.defaultValue = "25.0"
                this.maxValue = "50.0"
                this.minValue = "1.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "speed_wall"
                this.defaultValue = "25.0"
                this.maxValue = "150.0"
                this.minValue = "0.1"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "speed_infill"
                this.defaultValue = "50.0"
                this.maxValue = "150.0"
                this.minValue = "0.1"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "speed_support"
                this.defaultValue = "50.0"
                this.maxValue = "150.0"
                this.minValue = "0.1"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "speed_topbottom"
                this.defaultValue = "30.0"
                this.maxValue = "150.0"
                this.minValue = "0.1"
            })
            this.add(SPDefaultChildren().apply {
                this.key = key_acceleration
                this.defaultValue = "false"
                this.maxValue = "1.0"
                this.minValue = "0.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_print"
                this.defaultValue = "500.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_infill"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_wall"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_wall_0"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_wall_x"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_topbottom"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_travel"
                this.defaultValue = "500.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_layer_0"
                this.defaultValue = "500.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_print_layer_0"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
            this.add(SPDefaultChildren().apply {
                this.key = "acceleration_travel_layer_0"
                this.defaultValue = "3000.0"
                this.maxValue = "10000.0"
                this.minValue = "100.0"
            })
        }

        /**
         * 将从网络获取到的值封装到对象中
         */
        fun fromNetData(netData: HashMap<String, SPDefaultChildren>): SpeedInfoBean {
            // Writes one JSON property per local table entry, so keys found only in netData are
            // never read; for a key in both, the network entry wins, e.g. a network printSpeed
            // entry replaces the local one while travelSpeed still comes from the local entry.
            val jsonObj = JSONObject()
            getDefaultList().forEach {
                jsonObj.put(it.key, (netData[it.key] ?: it).getDefaultValue(0F))
            }
            // Gson matches JSON properties to fields by name; the TypeToken subclass supplies the
            // target type.
            return Gson().fromJson<SpeedInfoBean>(
                jsonObj.toString(),
                SpeedInfoTypeToken().type
            ).apply {
                // netDefaultMap is not part of the JSON, so the same map instance passed in is
                // attached afterwards; reset relies on this.
                this.netDefaultMap = netData
            }
        }

        /**
         * 根据key来查找默认的配置
         */
        fun findDefaultChild(key: String): SPDefaultChildren? {
            // Linear scan over the local table only, returning the first entry with a matching key
            // or null; netDefaultMap is not consulted.
            getDefaultList().forEach {
                if (key == it.key) {
                    return it
                }
            }
            return null
        }

        /**
         * 获取到默认配置
         */
        fun getDefaultList(): ArrayList<SPDefaultChildren> {
            // Returns the shared companion list itself, so a caller's change to it is seen by
            // every later lookup and by fromNetData.
            return localDefaultList
        }

        // 获取到类型
        private class SpeedInfoTypeToken : TypeToken<SpeedInfoBean>()
    }

    // 网络默认的参数
    var netDefaultMap: HashMap<String, SPDefaultChildren> = hashMapOf()

    /**
     * fromNetData attaches this bean's own netDefaultMap instance to the rebuilt bean, so the bean
     * still holds the same map whichever branch update takes.
     */
    override fun reset() {
        this.update(fromNetData(netDefaultMap))
    }

    override fun toString(): String {
        return "SpeedInfoBean(printSpeed=$printSpeed, initialLayerSpeed=$initialLayerSpeed, travelSpeed=$travelSpeed)"
    }

    /**
     * Stores each entry by key, a later entry with the same key replacing an earlier one; the
     * speed fields stay as they are until reset.
     */
    override fun updateDefaultBean(defaultParams: List<SPDefaultChildren>, overDefaultView: Boolean) {
        defaultParams.forEach {
            netDefaultMap[it.key] = it
        }
    }

    /**
     * With a bean given, compares the three speeds exactly; with null, compares each speed to the
     * network default for its key, falling back to the local table entry when the map lacks that
     * key.
     */
    override fun isDefault(d: SpeedInfoBean?): Boolean {
        return if (d != null) {
            printSpeed == d.printSpeed && initialLayerSpeed == d.initialLayerSpeed && travelSpeed == d.travelSpeed
        } else {
            printSpeed == (netDefaultMap["printSpeed"] ?: findDefaultChild("printSpeed"))?.getDefaultValue(0F) &&
                    initialLayerSpeed == (netDefaultMap["initialLayerSpeed"] ?: findDefaultChild("initialLayerSpeed"))?.getDefaultValue(0F) &&
                    travelSpeed == (netDefaultMap["travelSpeed"] ?: findDefaultChild("travelSpeed"))?.getDefaultValue(0F)
        }
    }

    /**
     * With isReset true the bean keeps its own netDefaultMap; otherwise it adopts d's map
     * instance, so both beans share one HashMap and later merges into either show up in both.
     */
    override fun update(d: SpeedInfoBean, isReset: Boolean) {
        printSpeed = d.printSpeed
        initialLayerSpeed = d.initialLayerSpeed
        travelSpeed = d.travelSpeed
        if (isReset) {
            return
        }
        this.netDefaultMap = d.netDefaultMap
    }
}
