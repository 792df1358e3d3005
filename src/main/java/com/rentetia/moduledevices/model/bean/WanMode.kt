/*
 * Each mode's v string matches its constant name, so name and v give the same text.
 */
package com.rentetia.moduledevices.model.bean

enum class WanMode(val v:String){
    DHCP("DHCP"),
    STATIC("STATIC"),
    PPPOE("PPPOE"),
    WISP("WISP")
}
