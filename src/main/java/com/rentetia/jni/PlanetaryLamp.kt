/*
 * Binds a native scene object to a MultiTouchViewer. Construction launches native setup and viewer
 * attachment on a coroutine in the given lifecycle scope, so setup may still be pending when the
 * constructor returns. The external methods then drive textures, view states and asynchronous
 * generate and export. setSize sends a size to native code and turns a white "<radius>mm" label
 * into raw pixels for a text texture. Status comes back through onMessage as integer codes that
 * are logged, trigger a redraw, start generation or pass export results to the listener.
 */
package com.rentetia.jni

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Message
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.rentetia.mainjni.IMoonListener
import java.nio.ByteBuffer
import kotlinx.coroutines.launch
import unnamed.DispatcherProvider

class PlanetaryLamp(lifecycleCoroutineScope: LifecycleCoroutineScope,viewer: MultiTouchViewer?,
mOsgListener: IMoonListener?) : NativeObject(),EventDispatcher {

    private val TAG = "PlanetaryLamp"

    /**
     * Volatile because the setup coroutine rewrites it on the scope's dispatcher while setSize and
     * onMessage may read it from other threads.
     */
    @Volatile
    private var mViewer: MultiTouchViewer? =viewer

    private val mOsgListener: IMoonListener?

    init {
        this.mOsgListener = mOsgListener
        // Setup and attach run later on this coroutine; mViewer is already set from the
        // constructor.
        lifecycleCoroutineScope.launch(DispatcherProvider.dispatcher()) {
            nativeSetup()
            attachViewer(viewer)
        }
    }

    /**
     * Stores the viewer again and hands the same reference to native code; a null viewer is passed
     * through unchanged.
     */
    private fun attachViewer(viewer: MultiTouchViewer?) {

        mViewer = viewer
        nativeAttachViewer(viewer)
    }

    /**
     * For radius 12.5 the label reads "12.5mm", drawn at text size 84 on a 360×85 bitmap; throws
     * if the viewer is null at the redraw.
     */
    fun setSize(radius: Float,len: Float){
        setDimension(radius,len)
        val bitmap = text2Bitmap(
            radius.toString() + "mm",
            84, 360, 85)

        //获取字节数组
        val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
        // The buffer is exactly byteCount (360×85×4 = 122400 bytes for ARGB_8888), and allocate
        // gives a heap buffer, so array() yields the pixel bytes.
        bitmap.copyPixelsToBuffer(byteBuffer)
        val bytes = byteBuffer.array()
        // text2Bitmap always creates ARGB_8888, so type is 1 and config ends up 5 here.
        val type = when (bitmap.config) {
            Bitmap.Config.ARGB_8888 -> 1
            Bitmap.Config.RGB_565 -> 2
            else -> -1
        }
        // 3 for RGB_565 pixel data, 5 otherwise
        val config =if (type==1){ 5 }else if (type==2){3}else{5}

        val width = bitmap.width
        val height = bitmap.height
        setBBLengthSizeTextTexture(width, height, bytes, config, xMirror = true, yMirror = false)
        mViewer!!.requestRender()


    }


    /**
     * 将字符串生成Bitmap图片
     */
    fun text2Bitmap(text: String?, fontSize: Int, width: Int, height: Int): Bitmap {
        // A null text throws when drawn, despite the nullable parameter.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        //使用透明背景
        canvas.drawColor(Color.TRANSPARENT)
        // 画笔对象
        val paint = Paint()
        //抗锯齿
        paint.isAntiAlias = true
        paint.color = Color.WHITE//白色字体
        paint.textSize = fontSize.toFloat()
        paint.textAlign = Paint.Align.CENTER
        val fontMetrics = paint.fontMetrics //返回FontMetrics对象。
        // Centers the text box vertically; ascent is negative, so subtracting it moves down. For
        // example, with top −90, bottom 20 and ascent −80, the baseline is 42.5 − 55 + 80 = 67.5.
        val baseline = height / 2f - (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.ascent //计算文字绘制基线
        //在指定坐标绘制文字，Y为文字基线的坐标。
        canvas.drawText(text!!, width / 2f, baseline, paint)
        return bitmap
    }




    /**
     * Codes 0 and 1 send export success or failure with msg.obj to the listener, 2 and 6 log
     * progress from arg1, 3 to 5 log generation states, 7 starts generation, and other codes are
     * ignored.
     */
    override fun onMessage(msg: Message) {

        when(msg.what) {
            4 -> {
                Log.i(TAG, String.format("PlanetaryLamp generate failed."))
            }
            1 -> {
                Log.i(TAG, String.format("PlanetaryLamp export failed."))
                mOsgListener?.saveFile(false, msg.obj);
            }
            3 -> {
                Log.i(TAG, String.format("PlanetaryLamp generate start."))
            }
            2 -> {
                Log.i(TAG, String.format("PlanetaryLamp export progress [%d]", msg.arg1))
            }
            5 -> {
                Log.i(TAG, String.format("PlanetaryLamp generate success."))
                // Throws if the viewer is null.
                mViewer!!.requestRender()

            }
            6 -> {
                Log.i(TAG, String.format("PlanetaryLamp generate progress [%d]", msg.arg1))
            }
            7 -> {
                Log.i(TAG, String.format("PlanetaryLamp ansycGenerate"));
                ansycGenerate();
            }
            0 -> {
                Log.i(TAG, String.format("PlanetaryLamp export success."))
                mOsgListener?.saveFile(true, msg.obj);
            }
        }
    }

    private external fun nativeSetup()

    private external fun nativeAttachViewer(viewer: MultiTouchViewer?)

    external fun nativeRelease(viewer: MultiTouchViewer)

    external fun addTexture(): Int

    external fun removeTexture(textureID: Int)

    external fun editData(textureID:Int,width:Int,height:Int,data:ByteArray,config:Int,textureType:Int)

    external fun editLongitude(textureID:Int,longitude:Float,notify:Boolean)

    external fun editLatitude(textureID:Int,latitude:Float,notify:Boolean)

    external fun editScale(textureID:Int,scale:Float,notify:Boolean)

    external fun editRotate(textureID:Int,rotate:Float,notify:Boolean)

    external fun viewTexture(textureID:Int,len:Float)

    external fun setTextureVisible(textureID:Int,visibility:Boolean)

    external fun setTextureOrder(textureID:Int,order:Int)

    external fun updateOrder()

    external fun setBack(width:Int,height:Int,data:ByteArray,config:Int)

    external fun setViewState()

    external fun setEditState()

    external fun setLightState(on : Boolean)

    external fun setGridState(on : Boolean)

    external fun ansycExport(directory : String,diameter:Float,splitNum:Int,type:Int)

    external fun ansycGenerate()

    external fun currentPosition():FloatArray

    external fun startPreviewAnimation(len:Float)

    external fun stopPreviewAnimation()

    external fun setTextVisible(visibility: Boolean)

    external fun setBumpHeight(height: Float)

    /**
     * Private: fed only by setSize with the label bitmap's size, pixels and config code.
     */
    private external fun setBBLengthSizeTextTexture(width:Int,height:Int,data:ByteArray,config:Int,xMirror:Boolean,yMirror:Boolean)

    external fun setBump(on:Boolean)

    external fun setBackSceneColor(color:FloatArray)

    private external fun setDimension(dimension:Float,len: Float)

}
