package unnamed

/**
 * Description of a vector graphic: its name, intrinsic size, viewport, root group, tint and
 * mirroring flag. Instances are created through [ImageVector.Builder].
 */
class ImageVector internal constructor(
    val name: String,
    val defaultWidth: Dp,
    val defaultHeight: Dp,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val root: GroupNode2,
    val tintColor: Color2,
    val tintBlendMode: BlendModeHolder,
    val autoMirror: Boolean,
    internal val genId : Int = IdGenerator.nextId()
) {

    /**
     * Equality covers every property except genId, so two vectors built separately with the same
     * content are equal even though their genIds differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageVector) return false

        if (name != other.name) return false
        if (!defaultWidth.equals(other.defaultWidth)) return false
        if (!defaultHeight.equals(other.defaultHeight)) return false
        if (viewportWidth != other.viewportWidth) return false
        if (viewportHeight != other.viewportHeight) return false
        if (root != other.root) return false
        if (!tintColor.equals(other.tintColor)) return false
        if (!tintBlendMode.equals(other.tintBlendMode)) return false
        if (autoMirror != other.autoMirror) return false

        return true
    }

    /**
     * Uses the same properties as equals and leaves out genId; keep both lists in step.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultWidth.hashCode()
        result = 31 * result + defaultHeight.hashCode()
        result = 31 * result + viewportWidth.hashCode()
        result = 31 * result + viewportHeight.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + tintBlendMode.hashCode()
        result = 31 * result + autoMirror.hashCode()
        return result
    }

    /**
     * Hands out a process-wide genId, starting at 0 and rising by one for each ImageVector
     * created.
     */
    private companion object IdGenerator {
        private var idCounter = 0
        /**
         * The lock is the companion object itself, so nextId calls from different threads never
         * return the same value.
         */
        private val idLock = IdGenerator
        /**
         * Returns the value before the increment, so the first id is 0; past Int.MAX_VALUE the
         * counter wraps to negative.
         */
        fun nextId(): Int =
            synchronized(idLock) { idCounter++ }
    }

    /**
     * Builder class to construct an [ImageVector]. Paths are added to the innermost open group
     * with [Builder.addPath]; [Builder.build] closes any open groups and creates the result.
     * A builder can only be used once.
     */
    class Builder(
        /**
         * identifier of the vector asset
         */
        private val name: String = DefaultGroupName,

        /**
         * intrinsic width
         */
        private val defaultWidth: Dp,

        /**
         * intrinsic height
         */
        private val defaultHeight: Dp,

        /**
         * viewport width
         */
        private val viewportWidth: Float,

        /**
         * viewport height
         */
        private val viewportHeight: Float,

        /**
         * tint color
         */
        private val tintColor: Color2 = Color2.Unspecified,

        /**
         * blend mode applied to the tint color
         */
        private val tintBlendMode: BlendModeHolder = BlendModeHolder.defaultBlendMode(),

        /**
         * flag whether the vector graphic is mirrored automatically
         */
        private val autoMirror: Boolean = false
    ) {

        /**
         * Returns true if this builder has been used to already build an [ImageVector], false
         * otherwise. it will fail with an assertion if you try to add any more paths or calls to
         * [build] again.
         */
        var built = false
            /**
             * Only build sets this, and only after the ImageVector has been constructed.
             */
            private set

        /**
         * Stack of open groups; the bottom entry is the root group
         */
        private val nodes = ArrayList<GroupParams>()

        /**
         * The root group; it stays at the bottom of nodes and becomes ImageVector.root in build.
         */
        private var currentGroup = GroupParams()

        init {
            // Pushing the root first means addPath always has an open group to add to.
            nodes.push(currentGroup)
        }

        /**
         * Add a path element to the innermost open group with the provided arguments
         */
        fun addPath(
            pathData: List<PathNode>,
            pathFillType: PathFillTypeHolder = PathDefaults.defaultFillType(),
            name: String = "",
            fill: Brush? = null,
            fillAlpha: Float = 1f,
            stroke: Brush? = null,
            strokeAlpha: Float = 1f,
            strokeLineWidth: Float = 0.0f,
            strokeLineCap: StrokeCapHolder = PathDefaults.defaultStrokeLineCap(),
            strokeLineJoin: StrokeJoinHolder = PathDefaults.defaultStrokeLineJoin(),
            strokeLineMiter: Float = 4f,
            trimPathStart: Float = 0f,
            trimPathEnd: Float = 1f,
            trimPathOffset: Float = 0f
        ): Builder {
                // Once built, the builder's groups may already belong to an ImageVector, so adding
                // more is rejected.
                ensureNotBuilt()
                // Goes into the innermost open group, so paths added after a group is popped land
                // in its parent.
                peekGroup().children.add(
                    PathNode2(
                        name = name,
                        pathData = pathData,
                        pathFillType = pathFillType,
                        fill = fill,
                        fillAlpha = fillAlpha,
                        stroke = stroke,
                        strokeAlpha = strokeAlpha,
                        strokeLineWidth = strokeLineWidth,
                        strokeLineCap = strokeLineCap,
                        strokeLineJoin = strokeLineJoin,
                        strokeLineMiter = strokeLineMiter,
                        trimPathStart = trimPathStart,
                        trimPathEnd = trimPathEnd,
                        trimPathOffset = trimPathOffset
                    )
                )
                return this
            }


        /**
         * Intermediate holder for a group's parameters and children, collected before it is
         * converted into a [GroupNode2].
         */
        @PublishedApi
        internal class GroupParams(
            var name: String = DefaultGroupName,
            var rotate: Float = DefaultRotation,
            var pivotX: Float = DefaultPivotX,
            var pivotY: Float = DefaultPivotY,
            var scaleX: Float = DefaultScaleX,
            var scaleY: Float = DefaultScaleY,
            var translationX: Float = DefaultTranslationX,
            var translationY: Float = DefaultTranslationY,
            var clipPathData: List<PathNode> = PathDefaults.defaultClipPathData(),
            var children: MutableList<VectorNode> = ArrayList()
        )

        /**
         * Helper function to convert [GroupParams] to a [GroupNode2].
         */
        @PublishedApi
        internal fun GroupParams.toVectorGroup(): GroupNode2 =
            GroupNode2(
                name = name,
                rotation = rotate,
                pivotX = pivotX,
                pivotY = pivotY,
                scaleX = scaleX,
                scaleY = scaleY,
                translationX = translationX,
                translationY = translationY,
                children = children,
                clipPathPathData = clipPathData
            )

        /**
         * Generates an [ImageVector] instance from the constructed tree of child groups and paths
         */
         fun build(): ImageVector {
            /**
             * A second build call fails here instead of producing another vector from the same
             * groups.
             */
            ensureNotBuilt()
             // Close any groups that are still open
            while (nodes.size > 1) {
                // Pops innermost first, so each open group is attached to its parent before that
                // parent is attached in turn.
                popGroup()
            }

            /**
             * built is set only after construction succeeds; if the constructor throws, the
             * builder is still usable.
             */
            return ImageVector(
                name = name,
                defaultWidth = defaultWidth,
                defaultHeight = defaultHeight,
                viewportWidth = viewportWidth,
                viewportHeight = viewportHeight,
                root = currentGroup.toVectorGroup(),
                tintColor = tintColor,
                tintBlendMode = tintBlendMode,
                autoMirror = autoMirror
            ).also { built = true }
        }

        /**
         * Pop the last pushed group from the stack and add it to its parent group.
         */
        fun popGroup(): Builder {
            ensureNotBuilt()
            // The popped group is converted and appended after its parent's existing children,
            // keeping the order in which elements were added.
            nodes.pop().also { group ->
                peekGroup().children += group.toVectorGroup()
            }
            return this
        }

        private fun ensureNotBuilt() {
            if (built) {
                // Reports ErrorBuilderReuse through Assertions.fail.
                Assertions.fail(ErrorBuilderReuse)
            }
        }

        /**
         * The top of nodes, which is the innermost open group.
         */
        private fun peekGroup() = nodes.peek()

    }
}

/**
 * Message passed to Assertions.fail when the builder is used after build.
 */
private const val ErrorBuilderReuse =
    "ImageVector.Builder is single use, create a new instance " +
        "to create a new ImageVector"
/**
 * Default for both the builder's name and each group's name.
 */
private const val DefaultGroupName = ""

/**
 * Default rotation of groups, this will be 0 degrees.
 */
private const val DefaultRotation = 0.0f

/**
 * Default pivot X value of a group, this will be 0.0.
 */
private const val DefaultPivotX = 0.0f

/**
 * Default pivot Y value of a group, this will be 0.0.
 */
private const val DefaultPivotY = 0.0f

/**
 * Default scale X value of a group, this will be 1.0.
 */
private const val DefaultScaleX = 1.0f

/**
 * Default scale Y value of a group, this will be 1.0.
 */
private const val DefaultScaleY = 1.0f

/**
 * Default translation X value of a group, this will be 0.0.
 */
private const val DefaultTranslationX = 0.0f

/**
 * Default translation Y value of a group, this will be 0.0.
 */
private const val DefaultTranslationY = 0.0f
