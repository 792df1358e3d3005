/*
 * Converts a list of Compose PathNode commands into drawing calls on a Path. Lines, cubic curves
 * and quadratic curves are replayed directly, and SVG-style elliptical arcs are turned into cubic
 * Bézier pieces. pathFromSegments walks the nodes in order and tracks three things: the current
 * point, the start of the current subpath and the last control point. Horizontal, vertical,
 * reflective and arc commands need them. Arc nodes go to appendSvgArc, which finds the ellipse
 * centre and angles in a rotated, unit-scaled space and hands them to appendArcCurves to emit the
 * cubic pieces.
 */
package unnamed

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.PathNode
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object PathUtils {

    @JvmField
    val EMPTY = floatArrayOf()

    /**
     * 타원 호를 여러 개의 3차 곡선으로 나누어 추가한다.
     */
    @JvmStatic
    fun Path.appendArcCurves(
        cx: Double,
        cy: Double,
        radiusX: Double,
        radiusY: Double,
        lastX: Double,
        lastY: Double,
        rotateAngle: Double,
        arcStartRadian: Double,
        sweepRadian: Double
    ) {
        // 호를 90° 이하의 조각으로 나눈다
        val segments: Int = ceil(abs(sweepRadian * 4.0 / PI)).toInt()

        // segments is the number of π/4 steps in the sweep, rounded up. A sweep of π gives 4
        // pieces of π/4, and a sweep of −π/3 gives ceil(1.333) = 2 pieces. A zero sweep gives zero
        // pieces, so the loop appends nothing.
        val cosRotate: Double = cos(rotateAngle)
        val sinRotate: Double = sin(rotateAngle)
        val cosLeft: Double = cos(arcStartRadian)
        val sinLeft: Double = sin(arcStartRadian)
        // These four terms give the derivative of the rotated ellipse point at parameter angle t:
        // (products0·sin t − products1·cos t, products2·sin t + products3·cos t).
        val products0: Double = (-radiusX) * cosRotate
        val products1: Double = radiusY * sinRotate
        val products2: Double = (-radiusX) * sinRotate
        val products3: Double = radiusY * cosRotate
        // deltaRadian keeps the sign of sweepRadian, so a negative sweep steps the angle
        // backwards.
        val deltaRadian: Double = sweepRadian / segments // 한개의 호의 호도

        // The derivative at the start angle is used unnormalized; multiplied by controlLen it
        // becomes the offset from an endpoint to its control point.
        var leftNormalX: Double = products0 * sinLeft - products1 * cosLeft
        var leftNormalY: Double = products2 * sinLeft + products3 * cosLeft
        var rightNormalX: Double
        var rightNormalY: Double

        var cos: Double
        var sin: Double

        var xD: Double
        var yD: Double

        var arcNowRadian: Double = arcStartRadian
        var arcNextRadian: Double        // 다음에 두는 호의 각도
        var arcTmpRadian:  Double        // 이번 조각의 호도

        // Precondition: lastX/lastY is the ellipse point at arcStartRadian, because the first
        // cubic starts at the path's current point and its first control point is offset from
        // lastX/lastY.
        var moveToX = lastX
        var moveToY = lastY
        repeat(segments) {
            arcNextRadian = arcNowRadian + deltaRadian

            cos = cos(arcNextRadian)
            sin = sin(arcNextRadian)
            // The piece's end point comes from the parametric ellipse: cos and sin are scaled by
            // the radii, rotated by rotateAngle, then shifted to the centre.
            xD = cx + radiusX * cosRotate * cos - radiusY * sinRotate * sin
            yD = cy + radiusX * sinRotate * cos + radiusY * cosRotate * sin

            // The end derivative is carried over as the next piece's start derivative, so adjacent
            // pieces share a tangent at each joint.
            rightNormalX = products0 * sin - products1 * cos
            rightNormalY = products2 * sin + products3 * cos

            arcTmpRadian = arcNextRadian - arcNowRadian
            // 끝점의 접선 방향으로 곡선 제어점까지의 거리
            val tanHalf: Double = tan(arcTmpRadian / 2)
            // Worked example for a π/2 piece: sin = 1, tan(π/4) = 1, sqrt(7) − 1 ≈ 1.6458, and
            // dividing by 3 gives ≈ 0.5486. On a unit circle each control point therefore sits
            // about 0.549 along the tangent from its endpoint. For a negative piece, sin and
            // controlLen are negative, which flips the offsets to follow the backward direction.
            val controlLen: Double = sin(arcTmpRadian) * (sqrt(4.0 + 3.0 * tanHalf * tanHalf) - 1) / 3
            // The first control point leaves the start along the start derivative. The second
            // approaches the end from behind along the end derivative, hence the subtraction.
            cubicTo(
                (moveToX + leftNormalX * controlLen).toFloat(),
                (moveToY + leftNormalY * controlLen).toFloat(),
                (xD - controlLen * rightNormalX).toFloat(),
                (yD - controlLen * rightNormalY).toFloat(),
                xD.toFloat(),
                yD.toFloat()
            )

            // Advance the point, the derivative and the angle so the next piece starts exactly
            // where this one ended.
            moveToX = xD
            moveToY = yD
            leftNormalX = rightNormalX
            leftNormalY = rightNormalY
            arcNowRadian = arcNextRadian
        }
    }

    /**
     * SVG 의 arc 를 그린다.
     *
     * @param moveToX X 시작점 좌표
     * @param moveToY Y 시작점 좌표
     * @param arcX X 도착점 좌표
     * @param arcY Y 도착점 좌표
     * @param arcRadiusX X 축방향의 반지름
     * @param arcRadiusY Y 축방향의 반지름
     * @param angleX x 축에 대한 타원의 회전 각도 (도)
     * @param isMoreThanHalf 큰 쪽 호를 그릴 경우 True
     * @param isPositiveArc 양의 방향으로 그릴 경우 True
     */
    @JvmStatic
    fun Path.appendSvgArc(
        moveToX: Double,
        moveToY: Double,
        arcX: Double,
        arcY: Double,
        arcRadiusX: Double,
        arcRadiusY: Double,
        angleX: Double,
        isMoreThanHalf: Boolean,
        isPositiveArc: Boolean
    ) {
        // 회전각도를 라디안 단위로 변환하여 사용
        val theta: Double = angleX / 180.0 * PI
        // theta is in radians; these two values serve both the mapping into unit space and the
        // rotation of the centre back out.
        val cosTheta: Double = cos(theta)
        val sinTheta: Double = sin(theta)

        // 반지름이 0 이면 도착점까지 직선으로 잇는다
        if (arcRadiusX == 0.0 || arcRadiusY == 0.0) {
            // This check must come before the divisions by the radii below.
            lineTo(arcX.toFloat(), arcY.toFloat())
            return
        }

        // 회전을 되돌리고 반지름으로 나누어 단위원 좌표로 변환한다
        val x0Dash: Double =  (cosTheta * moveToX + sinTheta * moveToY) / arcRadiusX
        val y0Dash: Double = (-sinTheta * moveToX + cosTheta * moveToY) / arcRadiusY
        val x1Dash: Double = (cosTheta * arcX     + sinTheta * arcY)    / arcRadiusX
        val y1Dash: Double = (-sinTheta * arcX    + cosTheta * arcY)    / arcRadiusY

        // (dx, dy) is the chord in unit space; (−dy, dx) is perpendicular to it and is used to
        // step from the midpoint to the centre.
        val dx: Double = x0Dash - x1Dash
        val dy: Double = y0Dash - y1Dash
        val mx: Double = (x0Dash + x1Dash) / 2.0        // 2点のx座標の平均値
        val my: Double = (y0Dash + y1Dash) / 2.0        // 2点のy座標の平均値
        val d2Raw: Double = (dx * dx + dy * dy)   // 2点間距離の長さの2乗

        // When the start and end coincide in unit space the arc is undefined, so nothing is
        // appended.
        if (d2Raw == 0.0) return
        // On a unit circle the centre lies sqrt(1 − d2Raw/4) from the chord midpoint. Dividing by
        // the chord length sqrt(d2Raw) gives the factor d = sqrt(1/d2Raw − 0.25). m < 0 means the
        // chord is longer than the diameter 2.
        val m: Double = 1.0 / d2Raw - 0.25

        val cxDash: Double
        val cyDash: Double
        val d: Double
        if (m >= 0.0) {
            d = sqrt(m)
            // The two sides of the chord give the two circles through both points. Equal
            // isMoreThanHalf and isPositiveArc pick the centre on the (−dy, dx) side; differing
            // ones pick the opposite side.
            if (isMoreThanHalf == isPositiveArc) {
                cxDash = mx - dy * d
                cyDash = my + dx * d
            } else {
                cxDash = mx + dy * d
                cyDash = my + -dx * d
            }
        } else { // 반지름이 2점을 잇기에 너무 작으면 키워서 다시 계산한다
            // Example: a unit-space chord of length 4 (d2Raw 16) gives ratio ≈ 2.00001. Both radii
            // roughly double, the retried chord is about 1.99999 long, and m becomes slightly
            // positive.
            val ratio: Double = (sqrt(d2Raw) / 1.99999).toFloat().toDouble()
            val radiusRawX: Double = arcRadiusX * ratio
            val radiusRawY: Double = arcRadiusY * ratio
            // The retry keeps the endpoints and angle, so only the radii change.
            return appendSvgArc(
                moveToX, moveToY, arcX, arcY,
                radiusRawX, radiusRawY, angleX, isMoreThanHalf, isPositiveArc
            )
        }

        // 中心からの偏角の設定。
        val rad1: Double = atan2(y0Dash - cyDash, x0Dash - cxDash)
        var radSweep: Double = atan2(y1Dash - cyDash, x1Dash - cxDash) - rad1
        // 그리는 방향과 부호가 맞지 않으면 한 바퀴를 더하거나 뺀다
        if (isPositiveArc != (radSweep >= 0.0)) {
            // Example: rad1 = π/2 with an end angle of 0 gives −π/2; with isPositiveArc true this
            // becomes 3π/2.
            if (radSweep > 0.0)  {
                radSweep -= 2 * PI
            } else {
                radSweep += 2 * PI
            }
        }

        // 단위원 좌표의 중심을 원래 크기로 되돌린다
        val cx: Double = cxDash * arcRadiusX
        val cy: Double = cyDash * arcRadiusY
        // 중심을 원래 회전 각도로 회전시킨다
        val x: Double = cx * cosTheta - cy * sinTheta
        val y: Double = cx * sinTheta + cy * cosTheta

        // rad1 and radSweep stay unit-space parameter angles. appendArcCurves rebuilds each point
        // as the centre plus radii-scaled cos/sin rotated by theta, which matches that form.
        return appendArcCurves(x, y, arcRadiusX, arcRadiusY, moveToX, moveToY, theta, rad1, radSweep)
    }

    /**
     * Refills targetPath and returns that same object; an empty list leaves it rewound with its
     * fill type kept.
     */
    @JvmStatic
    fun pathFromSegments(segments: List<PathNode>, targetPath: Path): Path {
        // rewind 전후로 채우기 방식을 유지한다
        targetPath.fillType.also { style ->
            targetPath.rewind()
            targetPath.fillType = style
        }

        // moveToX/Y mirror the path's current point in absolute coordinates, and every branch
        // keeps them up to date because later commands read them.
        var moveToX = 0.0f
        var moveToY = 0.0f

        // arcStartX/Y is the start of the current subpath; move commands set it and Close returns
        // to it.
        var arcStartX = 0.0f
        var arcStartY = 0.0f

        // controlX/Y is the last control point in absolute coordinates; only the reflective
        // branches read it.
        var controlX = 0.0f
        var controlY = 0.0f

        var reflectiveCtrlX: Float
        var reflectiveCtrlY: Float

        // For the first node, previousNode is that node itself; after that it is always the node
        // before the current one.
        var previousNode: PathNode = segments.getOrNull(0) ?: PathNode.Close
        var currentNode: PathNode
        for (i in segments.indices) {
            currentNode = segments[i]
            when (currentNode) {
                is PathNode.Close -> {
                    // 1. 닫는 모션
                    targetPath.close()

                    // The control point is reset to the subpath start as well, so a reflection
                    // after Close lands on the current point.
                    moveToX = arcStartX
                    moveToY = arcStartY
                    controlX = arcStartX
                    controlY = arcStartY
                }

                // 2. 이동 및 직선 모션
                is PathNode.RelativeMoveTo -> {
                    // The new point also becomes the subpath start that Close returns to.
                    moveToX += currentNode.dx
                    moveToY += currentNode.dy
                    targetPath.relativeMoveTo(currentNode.dx, currentNode.dy)
                    arcStartX = moveToX
                    arcStartY = moveToY
                }

                is PathNode.MoveTo -> {
                    moveToX = currentNode.x
                    moveToY = currentNode.y
                    targetPath.moveTo(currentNode.x, currentNode.y)
                    arcStartX = moveToX
                    arcStartY = moveToY
                }

                is PathNode.RelativeLineTo -> {
                    targetPath.relativeLineTo(currentNode.dx, currentNode.dy)
                    moveToX += currentNode.dx
                    moveToY += currentNode.dy
                }

                is PathNode.LineTo -> {
                    targetPath.lineTo(currentNode.x, currentNode.y)
                    moveToX = currentNode.x
                    moveToY = currentNode.y
                }

                // 3. 수평 드로잉 모션
                is PathNode.RelativeHorizontalTo -> {
                    targetPath.relativeLineTo(currentNode.dx, 0.0f)
                    moveToX += currentNode.dx
                }

                is PathNode.HorizontalTo -> {
                    // The unchanged y comes from the tracked moveToY, so that value must be
                    // correct here.
                    targetPath.lineTo(currentNode.x, moveToY)
                    moveToX = currentNode.x
                }

                // 4. 수직 드로잉 모션
                is PathNode.RelativeVerticalTo -> {
                    targetPath.relativeLineTo(0.0f, currentNode.dy)
                    moveToY += currentNode.dy
                }

                is PathNode.VerticalTo -> {
                    targetPath.lineTo(moveToX, currentNode.y)
                    moveToY = currentNode.y
                }

                // 5. 3차 곡선 드로잉 모션
                is PathNode.RelativeCurveTo -> {
                    targetPath.relativeCubicTo(
                        currentNode.dx1, currentNode.dy1, currentNode.dx2,
                        currentNode.dy2, currentNode.dx3, currentNode.dy3
                    )
                    // The absolute control point is taken before the current point advances; doing
                    // it afterwards would shift it by the segment's end delta.
                    controlX = moveToX + currentNode.dx2
                    controlY = moveToY + currentNode.dy2

                    moveToX += currentNode.dx3
                    moveToY += currentNode.dy3
                }

                is PathNode.CurveTo -> {
                    targetPath.cubicTo(
                        currentNode.x1, currentNode.y1, currentNode.x2,
                        currentNode.y2, currentNode.x3, currentNode.y3
                    )

                    controlX = currentNode.x2
                    controlY = currentNode.y2

                    moveToX = currentNode.x3
                    moveToY = currentNode.y3
                }

                is PathNode.RelativeReflectiveCurveTo -> {
                    // 이전 노드의 a() 가 참이면 이전 제어점을 현재 점 기준으로 반사한 상대 좌표를,
                    // 그렇지 않은 경우에는 0 을 첫 제어점으로 쓴다.
                    if (previousNode.isCurve) {
                        // Relative reflection: current (10, 10) and control (8, 6) give the offset
                        // (2, 4), which is absolute (12, 14).
                        reflectiveCtrlX = moveToX - controlX
                        reflectiveCtrlY = moveToY - controlY
                    } else {
                        reflectiveCtrlX = 0.0f
                        reflectiveCtrlY = 0.0f
                    }

                    targetPath.relativeCubicTo(
                        reflectiveCtrlX,
                        reflectiveCtrlY,
                        currentNode.dx1,
                        currentNode.dy1,
                        currentNode.dx2,
                        currentNode.dy2
                    )

                    // This is also computed before moveToX/Y advance, so it is relative to the
                    // segment start.
                    controlX = moveToX + currentNode.dx1
                    controlY = moveToY + currentNode.dy1

                    moveToX += currentNode.dx2
                    moveToY += currentNode.dy2
                }

                is PathNode.ReflectiveCurveTo -> {
                    // 이전 노드의 a() 가 참이면 이전 제어점을 현재 점 기준으로 반사한 점을,
                    // 그렇지 않은 경우에는 현재 점을 첫 제어점으로 쓴다.
                    if (previousNode.isCurve) {
                        // Absolute reflection is 2·current − control; for example, current (10,
                        // 10) and control (8, 6) give (12, 14).
                        reflectiveCtrlX = moveToX + moveToX - controlX
                        reflectiveCtrlY = moveToY + moveToY - controlY
                    } else {
                        reflectiveCtrlX = moveToX
                        reflectiveCtrlY = moveToY
                    }

                    targetPath.cubicTo(
                        reflectiveCtrlX,
                        reflectiveCtrlY,
                        currentNode.x1,
                        currentNode.y1,
                        currentNode.x2,
                        currentNode.y2
                    )

                    controlX = currentNode.x1
                    controlY = currentNode.y1

                    moveToX = currentNode.x2
                    moveToY = currentNode.y2
                }

                is PathNode.RelativeQuadTo -> {
                    targetPath.relativeQuadraticTo(
                        currentNode.dx1,
                        currentNode.dy1,
                        currentNode.dx2,
                        currentNode.dy2
                    )

                    controlX = moveToX + currentNode.dx1
                    controlY = moveToY + currentNode.dy1

                    moveToX += currentNode.dx2
                    moveToY += currentNode.dy2
                }

                is PathNode.QuadTo -> {
                    targetPath.quadraticTo(
                        currentNode.x1,
                        currentNode.y1,
                        currentNode.x2,
                        currentNode.y2
                    )

                    controlX = currentNode.x1
                    controlY = currentNode.y1

                    moveToX = currentNode.x2
                    moveToY = currentNode.y2
                }

                is PathNode.RelativeReflectiveQuadTo -> {
                    // 이전 노드의 b() 가 참이면 이전 제어점을 현재 점 기준으로 반사한 상대 좌표를,
                    // 그렇지 않은 경우에는 0 을 제어점으로 쓴다.
                    if (previousNode.isQuad) {
                        reflectiveCtrlX = moveToX - controlX
                        reflectiveCtrlY = moveToY - controlY
                    } else {
                        reflectiveCtrlX = 0.0f
                        reflectiveCtrlY = 0.0f
                    }

                    targetPath.relativeQuadraticTo(
                        reflectiveCtrlX,
                        reflectiveCtrlY,
                        currentNode.dx,
                        currentNode.dy
                    )

                    // The reflected control is stored as an absolute point, so a chain of
                    // reflective quads keeps reflecting the previous one.
                    controlX = reflectiveCtrlX + moveToX
                    controlY = reflectiveCtrlY + moveToY

                    moveToX += currentNode.dx
                    moveToY += currentNode.dy
                }

                is PathNode.ReflectiveQuadTo -> {
                    // 이전 노드의 b() 가 참이면 이전 제어점을 현재 점 기준으로 반사한 점을,
                    // 그렇지 않은 경우에는 현재 점을 제어점으로 쓴다.
                    if (previousNode.isQuad) {
                        reflectiveCtrlX = moveToX + moveToX - controlX
                        reflectiveCtrlY = moveToY + moveToY - controlY
                    } else {
                        reflectiveCtrlX = moveToX
                        reflectiveCtrlY = moveToY
                    }

                    targetPath.quadraticTo(
                        reflectiveCtrlX,
                        reflectiveCtrlY,
                        currentNode.x,
                        currentNode.y
                    )

                    controlX = reflectiveCtrlX
                    controlY = reflectiveCtrlY

                    moveToX = currentNode.x
                    moveToY = currentNode.y
                }

                // 6. 楕円弧 모션
                is PathNode.RelativeArcTo -> {
                    // The relative end point is made absolute because appendSvgArc takes only
                    // absolute coordinates.
                    targetPath.appendSvgArc(
                        moveToX.toDouble(),
                        moveToY.toDouble(),
                        (moveToX + currentNode.arcStartDx).toDouble(),
                        (moveToY + currentNode.arcStartDy).toDouble(),
                        currentNode.horizontalEllipseRadius.toDouble(),
                        currentNode.verticalEllipseRadius.toDouble(),
                        currentNode.theta.toDouble(),
                        currentNode.isMoreThanHalf,
                        currentNode.isPositiveArc
                    )

                    moveToX += currentNode.arcStartDx
                    moveToY += currentNode.arcStartDy
                    // With the control point at the arc end, any reflection of it lands on the
                    // current point.
                    controlX = moveToX
                    controlY = moveToY
                }

                is PathNode.ArcTo -> {
                    targetPath.appendSvgArc(
                        moveToX.toDouble(),
                        moveToY.toDouble(),
                        currentNode.arcStartX.toDouble(),
                        currentNode.arcStartY.toDouble(),
                        currentNode.horizontalEllipseRadius.toDouble(),
                        currentNode.verticalEllipseRadius.toDouble(),
                        currentNode.theta.toDouble(),
                        currentNode.isMoreThanHalf,
                        currentNode.isPositiveArc
                    )

                    // The node's arcStartX/Y serves as the arc's end point: it is the target above
                    // and becomes the new current point.
                    controlX = currentNode.arcStartX
                    controlY = currentNode.arcStartY

                    moveToX = controlX
                    moveToY = controlY
                }
            }
            // This is set after the when so the next node's reflective branch sees this node's
            // type.
            previousNode = currentNode
        }

        return targetPath
    }
}
