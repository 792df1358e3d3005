/*
 * One callback passing a success flag and an untyped message.
 */
package com.rentetia.mainjni

interface IMoonListener {
    fun saveFile(isSuccess: Boolean, msg: Any?)
}
