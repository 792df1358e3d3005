/*
 * Turns rotation-vector sensor events into tilt and heading for the listener, and runs the shared
 * camera's preview on this view's surface. startPreview registers the sensor and starts the
 * preview at once if the surface already exists; otherwise surfaceCreated starts it when the
 * surface appears. stopPreview and surfaceDestroyed both stop the preview.
 */
package com.rentetia.imagemodel

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import unnamed.AnalyticsContext
import kotlin.math.abs

/**
 * The camera preview of the photo-modelling screen. While the preview runs it reports the phone's
 * tilt (0 upright, 90 facing down) and heading in degrees, and once the heading has held still for
 * [HOLD_MS] it reports the focus as ended, once until [resetFocus].
 */
class CameraFocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), SurfaceHolder.Callback, SensorEventListener {

    interface CameraFocusListener {
        fun onFocus(y: Float, r: Float)
        fun onFocusEnd()
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var listener: CameraFocusListener? = null
    private var lastHeading = 0f
    private var stillSince = 0L
    /**
     * Makes onFocusEnd fire once per still spell. Only resetFocus clears it: a heading change
     * restarts the timer but leaves the flag set.
     */
    private var focusEnded = false

    init {
        holder.addCallback(this)
    }

    fun setCameraFocusListener(listener: CameraFocusListener) {
        this.listener = listener
    }

    fun resetFocus() {
        focusEnded = false
        // Restarting the timer means the next focus end needs a full HOLD_MS of stillness counted
        // from the reset.
        stillSince = SystemClock.elapsedRealtime()
    }

    fun startPreview() {
        sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        // Covers a surface that already exists, for which surfaceCreated would not be called
        // again.
        if (holder.surface?.isValid == true) {
            surfaceCreated(holder)
        }
    }

    fun stopPreview() {
        sensorManager?.unregisterListener(this)
        AnalyticsContext.camera?.stopPreview()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val camera = AnalyticsContext.camera ?: return
        try {
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        AnalyticsContext.camera?.stopPreview()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val matrix = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        SensorManager.getOrientation(matrix, orientation)
        // Azimuth from getOrientation lies in -180..180 degrees. Adding 360 and taking the
        // remainder maps it to 0..360, so -30 becomes 330.
        val heading = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
        // Pitch is 0 with the phone flat and ±90 when it is upright, so 90 minus its magnitude
        // gives 0 upright and 90 flat.
        val tilt = 90f - abs(Math.toDegrees(orientation[1].toDouble()).toFloat())
        listener?.onFocus(tilt, heading)
        val now = SystemClock.elapsedRealtime()
        // The gap is taken the short way round the circle. From 359 to 1 it is 2 degrees, which
        // does not exceed STILL_DEGREES, so the still timer keeps running.
        if (abs(heading - lastHeading).let { minOf(it, 360f - it) } > STILL_DEGREES) {
            lastHeading = heading
            stillSince = now
        } else if (!focusEnded && now - stillSince >= HOLD_MS) {
            focusEnded = true
            listener?.onFocusEnd()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        private const val STILL_DEGREES = 2f
        private const val HOLD_MS = 1000L
    }
}
