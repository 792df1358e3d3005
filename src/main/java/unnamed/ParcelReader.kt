/*
 * Reads typed values from a Base64-encoded Parcel payload. The constructor decodes the string into
 * one Parcel and rewinds it. Every read method then consumes from that shared position, so calls
 * must follow the writer's field order exactly. readSpanStyle drives the other readers: it loops
 * over tag bytes, checks that enough data remains, reads the tagged field and hands it to a crd
 * builder, whose m() result it returns.
 */
package unnamed

import android.os.Parcel
import android.util.Base64

class ParcelReader {
    val parcel: Parcel = Parcel.obtain()

    constructor(base64Str: String) {
        val encodeByte = Base64.decode(base64Str, Base64.DEFAULT)
        parcel.unmarshall(encodeByte, 0, encodeByte.size)
        // unmarshall leaves the data position at the end of the copied bytes, so without this
        // reset every read would find no data.
        parcel.setDataPosition(0)
    }

    fun available(): Int {
        return parcel.dataAvail()
    }

    fun readByte(): Byte {
        return parcel.readByte()
    }

    fun readInt(): Int {
        return parcel.readInt()
    }

    fun readRawULong(): ULong {
        // Reinterprets the 64 bits unchanged, so -1L becomes ULong.MAX_VALUE.
        return parcel.readLong().toULong()
    }

    fun readString(): String? {
        return parcel.readString()
    }

    fun readFloat(): Float {
        return parcel.readFloat()
    }

    fun readULong(): Long {
        return jx2.h(readRawULong())
    }

    fun readColorValue(): Long {
        // Any byte other than 1 or 2 selects rwi.b.c(). For that unit no float is read and
        // pwi.b.a() is returned.
        val unitType = when (readByte()) {
            1.toByte() -> rwi.b.b()
            2.toByte() -> rwi.b.a()
            else -> rwi.b.c()
        }
        return if (unitType == rwi.b.c()) {
            pwi.b.a()
        } else {
            qwi.a(readFloat(), unitType)
        }
    }

    fun readScaledFloat(): Float {
        return or0.c(readFloat())
    }

    fun readChunk(): h67 {
        return h67(readInt())
    }

    fun readSpanStyle(): n0i {
        val spanStyleBuilder = crd()
        // Each field starts with a tag byte; stop once a field's data is incomplete.
        while (parcel.dataAvail() > 1) {
            // The loop stops once one byte or less remains.
            val type = readByte()
            // A tag with no branch, such as 0 or 13, consumes nothing more, so the next byte is
            // read as a new tag.
            when (type.toInt()) {
                1 -> {
                    // Tags 1 and 10 need 8 bytes for one Long. A field with too little data ends
                    // the whole parse.
                    if (available() >= 8) {
                        spanStyleBuilder.c(readULong())
                        continue
                    } else break
                }

                2 -> {
                    if (available() >= 5) {
                        spanStyleBuilder.e(readColorValue())
                        continue
                    } else break
                }

                3 -> {
                    if (available() >= 4) {
                        spanStyleBuilder.h(readChunk())
                        continue
                    } else break
                }

                4 -> {
                    if (available() >= 1) {
                        spanStyleBuilder.f(d67.c(readKind()))
                        continue
                    } else break
                }

                5 -> {
                    if (available() >= 1) {
                        spanStyleBuilder.g(e67.e(readStyle()))
                        continue
                    } else break
                }

                6 -> {
                    // Tag 6 reads a string without first checking the remaining length.
                    spanStyleBuilder.d(readString())
                    continue
                }

                7 -> {
                    if (available() >= 5) {
                        spanStyleBuilder.i(readColorValue())
                        continue
                    } else break
                }

                8 -> {
                    if (available() >= 4) {
                        spanStyleBuilder.b(or0.b(readScaledFloat()))
                        continue
                    } else break
                }

                9 -> {
                    if (available() >= 8) {
                        spanStyleBuilder.l(readPoint())
                        continue
                    } else break
                }

                10 -> {
                    if (available() >= 8) {
                        spanStyleBuilder.a(readULong())
                        continue
                    } else break
                }

                11 -> {
                    if (available() >= 4) {
                        spanStyleBuilder.k(readTextDecoration())
                        continue
                    } else break
                }

                12 -> {
                    // The 20 bytes cover the Long and the three floats that readOffsetVector reads
                    // (8 + 3 × 4).
                    if (available() >= 20) {
                        spanStyleBuilder.j(readOffsetVector())
                        continue
                    } else break
                }
            }
        }
        // Fields missing from the payload are never set on the builder before m() builds the
        // result.
        return spanStyleBuilder.m()
    }

    fun readTextDecoration(): gui {
        val value = readInt()
        // Each decoration is tested by its own bit from e(). Both bits set returns the combination
        // from gui.b.a, one bit returns that single decoration, and no bits returns gui.b.c().
        val containsLineThrough =
            (gui.b.b().e() and value) != 0
        val containsUnderline =
            (value and gui.b.d().e()) != 0
        if (containsLineThrough && containsUnderline) {
            return gui.b.a(listOf(gui.b.b(), gui.b.d()))
        }
        if (containsLineThrough) {
            return gui.b.b()
        }
        return if (containsUnderline) {
            gui.b.d()
        } else {
            gui.b.c()
        }
    }

    fun readPoint(): avi {
        // Kotlin evaluates arguments left to right, so the first float read becomes the first
        // constructor argument.
        return avi(readFloat(), readFloat())
    }

    fun readKind(): Int {
        // Only 1 maps to d67.b.a(). 0 and every unknown byte fall back to d67.b.b().
        return when (readByte()) {
            1.toByte() -> d67.b.a()
            0.toByte() -> d67.b.b()
            else -> d67.b.b()
        }
    }

    fun readStyle(): Int {
        // Unknown bytes fall back to the same value as 0.
        return when (readByte()) {
            1.toByte() -> e67.b.a()
            0.toByte() -> e67.b.b()
            3.toByte() -> e67.b.c()
            2.toByte() -> e67.b.d()
            else -> e67.b.b()
        }
    }

    fun readOffsetVector(): ceh {
        // Values are read in a fixed order: a Long, then x, then y, then a final float passed as
        // the last constructor argument.
        val color = readULong()
        val x = readFloat()
        // y is masked when packed because toLong sign-extends. For y = -1.0f the raw bits
        // 0xBF800000 would become 0xFFFFFFFFBF800000 and overwrite x in the high half.
        val y = readFloat()
        // x in the high 32 bits, y in the low 32 bits
        val offset = r6e.e((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
        return ceh(color, offset, readFloat())
    }

}
