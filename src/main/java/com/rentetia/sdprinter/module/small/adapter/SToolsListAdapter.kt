package com.rentetia.sdprinter.module.small.adapter

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import androidx.databinding.DataBindingUtil
import unnamed.FunctionHideAndShowUtils
import unnamed.ItemSToolsBinding

class SToolsListAdapter(mateList: MutableList<SmallToolsBean>, private val scope: CoroutineScope) : BaseQuickAdapter<SmallToolsBean, BaseViewHolder>(com.rentetia.sdprinter.R.layout.item_s_tools,mateList) {
   override fun convert(helper: BaseViewHolder, item: SmallToolsBean) {
       val binding = DataBindingUtil.bind<ViewDataBinding>(helper.itemView) as? ItemSToolsBinding
       binding?.setItem(item)
       helper.addOnClickListener(com.rentetia.sdprinter.R.id.iv_cover)
       helper.addOnClickListener(com.rentetia.sdprinter.R.id.iv_play)
       helper.addOnClickListener(com.rentetia.sdprinter.R.id.tv_share)
       helper.addOnClickListener(com.rentetia.sdprinter.R.id.tv_desc)
       helper.addOnClickListener(com.rentetia.sdprinter.R.id.view_favor)
       binding?.svgaView?.let {
           // A stopped or detached view keeps its frames and holds the last one.
           it.clearsAfterDetached = false
           it.clearsAfterStop = false
           it.fillMode = SVGAImageView.FillMode.Forward
       }
       binding?.executePendingBindings()
    }
    private val mutex = Mutex()

    @Volatile
    private var videoItem: SVGAVideoEntity? = null

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.getView<SVGAImageView>(com.rentetia.sdprinter.R.id.svga_home_tools)?.stopAnimation()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Weak, so a pending load does not keep a recycled view alive; a collected view just drops
        // the result.
        val refImgView: WeakReference<SVGAImageView> = WeakReference(holder.getView<SVGAImageView>(com.rentetia.sdprinter.R.id.svga_home_tools))
        scope.launch {
            try {
                refImgView.get()?.setVideoItem(fetchVideoItem())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Nothing is cached, so the next attach tries to load again.
            }
        }
    }

    // The animation is loaded only once; the mutex keeps concurrent callers from loading it twice
    private suspend fun fetchVideoItem(): SVGAVideoEntity {
        return videoItem
            ?: mutex.withLock {
                // Recheck under the lock, so a caller that waited gets the entity the previous
                // holder stored instead of parsing again.
                videoItem ?: loadVideoItem()
            }
    }

    private suspend fun loadVideoItem(): SVGAVideoEntity {
        return suspendCancellableCoroutine { cont ->
            // Nothing to release when the caller is cancelled
            cont.invokeOnCancellation { }
            // The flag is read only until a load succeeds; later changes keep the cached
            // animation.
            val url = if (FunctionHideAndShowUtils.homeToolsEnabled) {
                "home_tools.svga"
            } else {
                "heart.svga"
            }
            obtainParser().decodeFromAssets(url, object : SVGAParser.ParseCompletion {
                override fun onError() {
                    // Nothing is cached on error, so the next attach tries to load again.
                    cont.resumeWithException(Throwable())
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Stored before resuming, so callers queued on the mutex find it set.
                    this@SToolsListAdapter.videoItem = videoItem
                    cont.resume(videoItem)
                }
            })
        }
    }

    private var parser: SVGAParser? = null

    private fun obtainParser(): SVGAParser {
        return parser ?: SVGAParser(mContext).also {
            parser = it
        }
    }
}
