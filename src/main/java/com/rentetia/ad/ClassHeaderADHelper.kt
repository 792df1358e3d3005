/*
 * Fetches the ad list for the cloud-class position off the main thread, turns the first entry into
 * a rounded image view or a cover video view, and hands that view to the registered AdCallBack.
 * reloadAd lets only one request run at a time through isStart, and both success and error clear
 * the flag. Later reloads rebind data into the existing view when the ad type matches, so
 * setCallBack should come before reloadAd for the view to be delivered.
 */
package com.rentetia.ad

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.ad.model.entities.AdPositionEnum
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.router.ClassHeaderADAction
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.ui.R as UiR
import com.rentetia.video.view.CoverVideoView

import unnamed.AdCallBack
import unnamed.AdRepository
import unnamed.DensityUtils
import io.reactivex.disposables.CompositeDisposable
import unnamed.JumpRouter
import unnamed.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.onDebouncedClick

/**
 *  描述:头部广告实现类
 */
class ClassHeaderADHelper: ClassHeaderADAction {

    /**
     * Passed to the repository at construction; onDestroyView disposes it.
     */
    private var mCompositeDisposable = CompositeDisposable()

    val repository = AdRepository(mCompositeDisposable)

    //广告View
    private var currentView : View?= null

    /**
     * 12dp in pixels, applied as both start and end margin.
     */
    private val mMargin = DensityUtils.dp2px(12.0f)

    private var mCallBack : AdCallBack?= null

    private var mWidth = ScreenUtils.screenWidth() - (mMargin * 2)
    /**
     * 16:9 of the width, with integer division before multiplying: for a 1000px width, 1000/16=62
     * and 62*9=558 rather than 562.
     */
    private var mHeight = (ScreenUtils.screenWidth() - (mMargin * 2)) / 16 * 9
    /**
     * Set while a request is pending; reloadAd ignores calls until it is cleared.
     */
    private var isStart = false // 加载列表

    /**
     * Type 1 selects an image and any other value selects video; a current view of the matching
     * kind is rebound instead of rebuilt.
     */
    private fun initAdView(it: AdInfoBean, context: Context){
        currentView = if(it.type == 1){ // 图片
            if(currentView is AppCompatImageView){
                setImageData(currentView as AppCompatImageView,it)
                currentView
            }else{
                loadImageHeaderView(context, it)
            }
        }else{
            if(currentView is CoverVideoView){
                setVideoData(currentView as CoverVideoView,it)
                currentView
            }else{
                loadVideoHeaderView(context,it)
            }
        }
        // Every branch above yields a view, so currentView is non-null here.
        mCallBack?.onAdReady(currentView!!)
    }

    //构建图片View
    private fun loadImageHeaderView(context: Context, it: AdInfoBean):View{
        val image = AppCompatImageView(context)

        val lp = FrameLayout.LayoutParams(mWidth, mHeight, Gravity.BOTTOM)
        lp.marginStart = mMargin
        lp.marginEnd = mMargin
        image.layoutParams = lp

        // Gray 5dp rounded background shows until the picture loads.
        if(image.background !is ShapeDrawable){
            image.background = ShapeDrawable(RoundRectShape(FloatArray(8){ DensityUtils.dp2px(5.0f).toFloat() }, null, null)).apply {
                paint.color = ContextCompat.getColor(context, UiR.color.cf5f5f5)
            }
        }

        setImageData(image, it)
        return image
    }

    private fun loadVideoHeaderView(context: Context,it: AdInfoBean): View {
        val coverVideo = CoverVideoView(context)
        coverVideo.togglePlayClick = {
        }
        val lp = FrameLayout.LayoutParams(mWidth, mHeight, Gravity.BOTTOM)
        lp.marginStart = mMargin
        lp.marginEnd = mMargin
        coverVideo.layoutParams = lp
        setVideoData(coverVideo, it)
        return coverVideo
    }

    private fun setImageData(view: AppCompatImageView, it: AdInfoBean) {
        // Rounds all corners by 5dp and shows the placeholder while loading.
        ImageLoader.showRound(it.pictureUrl, view, DensityUtils.dp2px(5.0f), RoundType.ALL, R.mipmap.m_model_ic_placeholder_215x215)
        // Rebound on every reuse, so the click opens the latest bean's link.
        view.onDebouncedClick { _ ->
            JumpRouter.openLink(view.context, it.linkType, it.linkUrl, -1)
        }
    }

    private fun setVideoData(videoView: CoverVideoView, it: AdInfoBean){
        videoView.setCoverData(it.videoUrl, it.pictureUrl, -1)
    }

    override fun onDestroyView(){
        isStart = false
        mCompositeDisposable.dispose()
    }

    override fun reloadAd(context: Context) {
        if(!isStart){
            isStart = true
            // The request is sized to the same width and height the views use.
            repository.getAdList(AdPositionEnum.POSITION_CLOUD_CLASS.position, mWidth, mHeight)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result->
                    isStart = false
                    // Only the first entry is shown; an empty list leaves the current view and
                    // callback untouched.
                    if(result.isNotEmpty()){
                        initAdView(result[0], context)
                    }
                }, {
                    // Clearing the flag on error lets the next reloadAd retry.
                    isStart = false
                })
        }
    }

    override fun setCallBack(callBack: AdCallBack) {
        // Replaces any earlier callback.
        mCallBack = callBack
    }
}
