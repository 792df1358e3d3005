/*
 * Pairs each of three fans with a name string and a percentage key string.
 */
package com.rentetia.moduledevices.module.print.parameterpage

enum class FanType(val v : String , val key : String){
    MODEL ("modelFan" ,"modelFanPct"),
    AUXILIARY("auxiliaryFan","auxiliaryFanPct"),
    CASE("caseFan","caseFanPct")
}
