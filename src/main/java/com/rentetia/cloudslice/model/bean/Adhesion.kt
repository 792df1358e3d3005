/*
 * Lists the adhesion choices, each carrying its lowercase string code in v.
 */
package com.rentetia.cloudslice.model.bean

enum class Adhesion(val v: String) {
    None("none"),
    Skirt("skirt"),
    Brim("brim"),
    Raft("raft"),
    SimpleRaft("simpleraft"),
    Lace("lace");

}
