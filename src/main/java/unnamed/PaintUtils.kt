package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb

/**
 * 주어진 [Outline]을 [Canvas]에 그립니다.
 *
 * 이 함수는 다음 경우를 지원합니다.
 * - 사각형(Rectangle)
 * - 둥근 사각형(RoundRect)
 * - 임의의 경로(Generic Path)
 *
 * [Outline] 유형에 따라 다르게 그리며, 방향은 [dir] 값으로 제어됩니다.
 *
 * @param outline 그릴 대상의 Outline
 * @param canvas 그리기 대상이 되는 캔버스
 * @param paint 페인트 객체
 * @param xStart Outline을 그릴 시작 X 좌표
 * @param yCenter Outline을 그릴 중심 Y 좌표
 * @param dir 그리기의 수평 방향 (1: 왼쪽에서 오른쪽, -1: 오른쪽에서 왼쪽)
 */
fun drawShape(
    outline: Outline,
    canvas: Canvas,
    paint: Paint,
    xStart: Float,
    yCenter: Float,
    dir: Int
) {
    // Generic outlines ignore dir; the path always keeps its own horizontal orientation.
    drawGeometry(outline, canvas, paint, xStart, yCenter, dir)
}

/**
 * 이 함수는 [Brush] 스타일(예: 솔리드 색상, 그라디언트, 셰이더)을 적용해
 * 람다 [draw] 내부에서 요청하는 그리기 작업을 실행합니다.
 * 블렌드 알파(alpha)를 적용하며, 작업 종료 후 페인트 상태를 원복합니다.
 *
 * @param paint 그릴 때 사용할 Paint 객체.
 * @param brush 적용할 Brush 스타일(SolidColor, ShaderBrush 또는 null).
 * @param alpha 브러시 적용 시 사용되는 투명도(0~1). NaN이면 기본 사용.
 * @param size Shader 브러시 생성 시 기준이 되는 영역 크기.
 * @param draw Paint 설정이 적용된 상태에서 실행될 실제 그리기 작업 람다.
 *
 * 변형 사항:
 * - Brush가 null인 경우: paint의 알파값을 임시로 설정 후 draw() 실행.
 * - SolidColor인 경우: paint의 색을 임시 변경 후 draw() 실행 후 복원.
 * - ShaderBrush인 경우: createShader(size)로 새 셰이더 생성 후 적용 후 복원.
 */
fun drawBrushed(
    paint: Paint,
    brush: Brush?,
    alpha: Float,
    size: Size,
    draw: () -> Unit
) {
    drawWithBrush(paint, brush, alpha, size, draw)
}

/**
 * DrawStyle(Paint 스타일 정보)을 안드로이드 [Paint]에 적용합니다.
 *
 * 변환 대상:
 * - [Fill] → 채우기 모드로 설정
 * - [Stroke] → 외곽선 모드, 굵기, miter, cap, join, pathEffect로 변환
 *
 * @param paint 적용 대상 Paint 객체
 * @param style 적용할 DrawStyle (Fill 또는 Stroke)
 */
fun applyPaintStyle(paint: Paint, style: DrawStyle) {
   applyStyle(paint, style)
}

fun drawGeometry(
    outline: Outline,
    canvas: Canvas,
    paint: Paint,
    xStart: Float,
    yCenter: Float,
    dir: Int
) {
    if (outline is Outline.Generic) {
        // save/restore keeps the translation from affecting later draws on this canvas.
        canvas.save()
        // This is half the outline's height, not an x offset. With bounds top 0, bottom 20 and
        // yCenter 50, the path is shifted down by 40, so its vertical middle sits on yCenter.
        val centerXOffset = (outline.bounds.bottom - outline.bounds.top) / 2f
        canvas.translate(xStart, yCenter - centerXOffset)
        canvas.drawPath(outline.path.asAndroidPath(), paint)
        canvas.restore()
    } else if (outline is Outline.Rounded) {
        val rrect = outline.roundRect
        if (rrect.isSimple) {
            // A simple round rect has one radius for all corners, so the top-left x radius stands
            // for every corner.
            val radius = rrect.topLeftCornerRadius.x
            // With dir = -1 the rect extends leftward from xStart. For example, xStart 100 and
            // width 30 give right 70.
            canvas.drawRoundRect(
                /* left = */
                xStart,
                /* top = */
                yCenter - rrect.height / 2,
                /* right = */
                xStart + dir * rrect.width,
                /* bottom = */
                yCenter + rrect.height / 2,
                /* rx = */
                radius,
                /* ry = */
                radius,
                /* paint = */
                paint
            )
        } else {
            // Corners that differ need a path. The path is built at the round rect's own
            // coordinates and moved into place by the translate, without applying dir.
            val path = Path().apply { addRoundRect(rrect) }
            canvas.save()
            canvas.translate(xStart, yCenter - rrect.height / 2)
            canvas.drawPath(path.asAndroidPath(), paint)
            canvas.restore()
        }
    } else if (outline is Outline.Rectangle) {
        val rect = outline.rect
        // Same layout as the simple round rect: vertically centred on yCenter and extended from
        // xStart in the direction of dir.
        canvas.drawRect(
            /* left = */
            xStart,
            /* top = */
            yCenter - (rect.bottom - rect.top) / 2,
            /* right = */
            xStart + dir * (rect.right - rect.left),
            /* bottom = */
            yCenter + (rect.bottom - rect.top) / 2,
            /* paint = */
            paint
        )
    }
}

fun drawWithBrush(
    paint: Paint,
    brush: Brush?,
    alpha: Float,
    size: Size,
    draw: () -> Unit
) {
    // Brush types other than null, SolidColor and ShaderBrush do no setup and never call draw.
    if (brush == null) {
        val previousAlpha: Int?
        if (!alpha.isNaN()) {
            previousAlpha = paint.alpha
            // alpha 0..1 is scaled to 0..255. For example, 0.5 becomes round(127.5) = 128. A NaN
            // alpha leaves the paint's alpha untouched and skips restoring it.
            paint.alpha = kotlin.math.round(alpha * 255).toInt()
        } else previousAlpha = null
        draw()
        if (previousAlpha != null) paint.alpha = previousAlpha
    } else if (brush is SolidColor) {
        val previousColor = paint.color
        val previousAlpha: Int?
        if (!alpha.isNaN()) {
            previousAlpha = paint.alpha
            paint.alpha = kotlin.math.round(alpha * 255).toInt()
        } else previousAlpha = null
        // Setting the colour replaces the paint's alpha, so a requested alpha goes into the colour.
        paint.color = (if (alpha.isNaN()) brush.value else brush.value.copy(alpha = alpha)).toArgb()
        draw()
        paint.color = previousColor
        if (previousAlpha != null) paint.alpha = previousAlpha
    } else if (brush is ShaderBrush) {
        val previousShader = paint.shader
        val previousAlpha: Int?
        if (!alpha.isNaN()) {
            previousAlpha = paint.alpha
            paint.alpha = kotlin.math.round(alpha * 255).toInt()
        } else previousAlpha = null
        // A new shader is created for the given size on every call. The previous shader is put
        // back after draw, even when it was null.
        paint.shader = brush.createShader(size)
        draw()
        paint.shader = previousShader
        if (previousAlpha != null) paint.alpha = previousAlpha
    }
}

fun applyStyle(paint: Paint, value: DrawStyle) {
    // Fill is matched by equality. Any DrawStyle that is neither Fill nor Stroke leaves the paint
    // unchanged.
    if (value == Fill) {
        paint.style = Paint.Style.FILL
    } else if (value is Stroke) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = value.width
        paint.strokeMiter = value.miter
        paint.strokeCap = value.cap.toCap()
        paint.strokeJoin = value.join.toJoin()
        // A null pathEffect clears any effect left on the paint by an earlier stroke.
        paint.pathEffect = value.pathEffect?.asAndroidPathEffect()
    }
}
