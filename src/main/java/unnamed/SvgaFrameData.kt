/*
 * Holds one SVGA frame's alpha, layout, affine transform, clip path and shapes, parsed from either
 * a JSON object or a protobuf FrameEntity. Both constructors apply the same defaults: zero alpha
 * and layout, an identity transform, no clip path and no shapes.
 */
package unnamed

import android.graphics.Matrix
import com.opensource.svgaplayer.entities.SVGAPathEntity
import com.opensource.svgaplayer.entities.SVGAVideoShapeEntity
import com.opensource.svgaplayer.proto.FrameEntity
import org.json.JSONObject

/**
 * SVGA数据解析
 */
class SvgaFrameData {
    var alpha: Double = 0.0
        private set
    var layout: RectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
        private set
    var transform: Matrix = Matrix()
        private set
    var clipPath: SVGAPathEntity? = null
        private set
    /**
     * Unlike the other fields its setter is public, so callers may replace the shape list after
     * parsing.
     */
    var shapes:List<SVGAVideoShapeEntity> = emptyList()

    constructor(obj: JSONObject) {
        this.alpha = obj.optDouble("alpha", 0.0)
        val layout = obj.optJSONObject("layout")
        if (layout != null) {
            this.layout = RectBounds(
                x = layout.optDouble("x", 0.0),
                y = layout.optDouble("y", 0.0),
                width = layout.optDouble("width", 0.0),
                height = layout.optDouble("height", 0.0)
            )
        }

        val matrix = obj.optJSONObject("transform")
        if (matrix != null) {
            val a = matrix.optDouble("a", 1.0)
            val b = matrix.optDouble("b", 0.0)
            val c = matrix.optDouble("c", 0.0)
            val d = matrix.optDouble("d", 1.0)
            val tx = matrix.optDouble("tx", 0.0)
            val ty = matrix.optDouble("ty", 0.0)
            // Missing coefficients fall back to identity values; setValues takes row-major order,
            // so x' = a*x + c*y + tx and y' = b*x + d*y + ty, e.g. {a:2, d:2, tx:10} gives
            // [2,0,10, 0,2,0, 0,0,1].
            this.transform.setValues(
                floatArrayOf(
                    a.toFloat(),c.toFloat(),tx.toFloat(),
                    b.toFloat(),d.toFloat(),ty.toFloat(),
                    0.0f,0.0f,1.0f
                )
            )
        }

        // optString returns an empty string for a missing key, so an absent clip path leaves the
        // field null.
        val clipPath = obj.optString("clipPath")
        if (clipPath != null && clipPath.isNotEmpty()) {
            this.clipPath = SVGAPathEntity(clipPath)
        }
        val shapesArray = obj.optJSONArray("shapes")
        if (shapesArray != null) {
            val array = mutableListOf<SVGAVideoShapeEntity>()
            // Entries that are not JSON objects are skipped instead of failing the whole frame.
            for (index in 0 until shapesArray.length()) {
                val shapeItem = shapesArray.optJSONObject(index)
                if (shapeItem != null) {
                    array.add(SVGAVideoShapeEntity(shapeItem))
                }
            }
            this.shapes = array.toList()
        }
    }

    /**
     * Protobuf fields are nullable; each missing one gets the same default as in the JSON
     * constructor.
     */
    constructor(obj: FrameEntity) {
        this.alpha = obj.alpha?.toDouble() ?: 0.0
        if (obj.layout != null) {
            this.layout = RectBounds(
                x = obj.layout.x?.toDouble() ?: 0.0,
                y = obj.layout.y?.toDouble() ?: 0.0,
                width = obj.layout.width?.toDouble() ?: 0.0,
                height = obj.layout.height?.toDouble() ?: 0.0
            )
        }

        if (obj.transform != null) {
            val a = obj.transform.a ?: 1.0f
            val b = obj.transform.b ?: 0.0f
            val c = obj.transform.c ?: 0.0f
            val d = obj.transform.d ?: 1.0f
            val tx = obj.transform.tx ?: 0.0f
            val ty = obj.transform.ty ?: 0.0f
            this.transform.setValues(
                floatArrayOf(
                    a,c,tx,
                    b,d,ty,
                    0.0f,0.0f,1.0f
                )
            )
        }
        val clipPath = obj.clipPath
        if (clipPath != null && clipPath.isNotEmpty()) {
            this.clipPath = SVGAPathEntity(clipPath)
        }
        // Each proto shape is wrapped in an SVGAVideoShapeEntity, keeping its order.
        this.shapes = obj.shapes.map { shapeItem ->
            SVGAVideoShapeEntity(shapeItem)
        }
    }
}
