/*
 * Top-level wrappers that forward every argument unchanged to SystemValues or ValueParser. Bounds
 * checks, fallbacks and parsing rules are all decided there, not here.
 */
package unnamed

fun defaultInt(): Int {
    return SystemValues.readInt()
}

fun validatedInt(v: String?, min: Int, max: Int, def: Int): Int {
    return ValueParser.parseInt(v, min, max, def)
}

fun validatedLong(v: String?, min: Long, max: Long, def: Long): Long {
    return ValueParser.parseLong(v, min, max, def)
}

fun defaultString(v: String?): String? {
    return SystemValues.readString(v)
}

fun validatedString(v: String?, def: String): String {
    return ValueParser.parseString(v, def)
}

fun validatedBoolean(v: String?, def: Boolean): Boolean {
    return ValueParser.parseBoolean(v, def)
}

/**
 * mask and marker are passed through untouched, and only ValueParser interprets them; the Long
 * variant below does the same.
 */
fun validatedIntWithDefault(v: String?, min: Int, max: Int, def: Int, mask: Int, marker: Any?): Int {
    return ValueParser.parseIntOrDefault(v, min, max, def, mask, marker)
}

fun validatedLongWithDefault(v: String?, min: Long, max: Long, def: Long, mask: Int, marker: Any?): Long {
    return ValueParser.parseLongOrDefault(v, min, max, def, mask, marker)
}
