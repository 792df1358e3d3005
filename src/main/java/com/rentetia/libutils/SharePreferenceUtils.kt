/*
 * Wraps one key in a named MMKV store as a typed value. It can be used as a Kotlin property
 * delegate, through getValue and setValue, or through the value property. Reads and writes
 * dispatch on the runtime type of the default or of the new value, and only Long, String, Int,
 * Boolean and Float are supported; any other type throws IllegalArgumentException. Every public
 * operation first checks that MMKV has a root directory. Before MMKV is initialized, reads
 * therefore return the default, and writes, removal and clearing do nothing.
 */
package com.rentetia.libutils

import android.content.Context
import android.content.SharedPreferences

import com.tencent.mmkv.MMKV

import java.io.Serializable

import kotlin.reflect.KProperty

/**
 * 基于SharePreference的用户数据缓存类，方便使用基本数据类型的缓存存取删功能
 *
 * @param T
 * @constructor 使用缓存的标记、缓存类型默认值、可选（SP文件名称，默认为'cxsw3d'）实例化
 */
class SharePreferenceUtils<T>(
    private val context: Context,
    private val keyName: String,
    private val defaultValue: T,
    private val spName: String = "cxsw3d"
) : Serializable {
    /**
     * Opened on first access, so constructing the wrapper does not touch MMKV; all wrappers with
     * the same spName share one store.
     */
    private val prefs: MMKV by lazy {
        MMKV.mmkvWithID(spName)
    }

    /**
     * MMKV's edit() returns the store itself as its Editor, and each put stores the value at once,
     * so callers here discard the returned editor without applying it.
     */
    private fun asyncPutSharePreference(name: String, value: T): SharedPreferences.Editor =
        when (value) {
            is Long -> {
                prefs.edit().putLong(name, value)
            }

            is String -> {
                prefs.edit().putString(name, value)
            }

            is Int -> {
                prefs.edit().putInt(name, value)
            }

            is Boolean -> {
                prefs.edit().putBoolean(name, value)
            }

            is Float -> {
                prefs.edit().putFloat(name, value)
            }

            else -> {
                throw  IllegalArgumentException("Type Error, cannot be saved!")
            }
        }

    /**
     * The branch follows the runtime type of the default; for example, a defaultValue of 0L reads
     * with getLong. The result is cast unchecked to T, and a null default falls through to the
     * throwing branch.
     */
    private fun getSharePreferences(name: String, default: T): T = with(prefs) {
        when (default) {
            is Long -> {
                getLong(name, default)
            }

            is String -> {
                getString(name, default)
            }

            is Int -> {
                getInt(name, default)
            }

            is Boolean -> {
                getBoolean(name, default)
            }

            is Float -> {
                getFloat(name, default)
            }

            else -> {
                throw  IllegalArgumentException("Type Error, cannot be saved!")
            }
        }
    } as T

    /**
     * Uses the same type dispatch as the put above, writing through one editor that is taken
     * before the branch.
     */
    private fun synPutSharePreference(name: String, value: T): SharedPreferences.Editor? =
        prefs.edit().let { editor ->
            when (value) {
                is Long -> {
                    editor.putLong(name, value)
                }

                is String -> {
                    editor.putString(name, value)
                }

                is Int -> {
                    editor.putInt(name, value)
                }

                is Boolean -> {
                    editor.putBoolean(name, value)
                }

                is Float -> {
                    editor.putFloat(name, value)
                }

                else -> {
                    throw  IllegalArgumentException("Type Error, cannot be saved!")
                }
            }
        }

    /**
     * Clear all
     *
     */
    fun clearAll() {
        // Wipes every key in this spName store, not just keyName.
        if (MMKV.getRootDir().isNullOrEmpty().not())
            prefs.clearAll()
    }

    /**
     * Get sharePre保存的值，未初始化时返回默认值
     *
     * @param thisRef
     * @param property
     * @return
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (MMKV.getRootDir().isNullOrEmpty().not())
            return getSharePreferences(keyName, defaultValue)
        return defaultValue
    }

    /**
     * Remove
     *
     */
    fun remove() {
        if (MMKV.getRootDir().isNullOrEmpty().not())
            prefs.edit().remove(keyName).apply()
    }

    /**
     * Set sync value
     *
     * @param value
     */
    fun setSyncValue(value: T) {
        if (MMKV.getRootDir().isNullOrEmpty().not())
            synPutSharePreference(keyName, value)
    }


    /**
     * Set value
     *
     * @param value
     */
    fun setValue(value: T) {
        if (MMKV.getRootDir().isNullOrEmpty().not())
            asyncPutSharePreference(keyName, value)
    }

    /**
     * Set sharePre保存的值
     *
     * @param thisRef
     * @param property
     * @param value
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (MMKV.getRootDir().isNullOrEmpty().not())
            // Delegate writes go through the same put as setValue(value).
            asyncPutSharePreference(keyName, value)
    }

    /** The stored value, as Kotlin callers read and write it (the same as getValue()/setValue()). */
    @get:JvmName("readValue") @set:JvmName("writeValue")
    var value: T
        get() = getValue()
        set(v) = setValue(v)

    /**
     * Get value
     *
     * @return
     */
    fun getValue(): T {
        if (MMKV.getRootDir().isNullOrEmpty().not())
            return getSharePreferences(keyName, defaultValue)
        return defaultValue
    }

}
