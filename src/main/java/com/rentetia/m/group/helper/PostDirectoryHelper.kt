/*
 * Adds a slide-in table-of-contents panel to a given container and tracks which entry is
 * highlighted. The companion parse turns an html string into a list of DirectoryInfoBean entries
 * of up to two levels off the main thread, and the caller hands that list to setData, which shows
 * or hides the directory button and stores the two callbacks. The button only runs findCurHref;
 * highlightHref animates the panel in and then highlights and scrolls to the entry with a matching
 * href. Tapping an entry hides the panel at once, moves the highlight and reports the href. curPos
 * is shared by the selection code and the adapter, which colors the row at that position.
 */
package com.rentetia.m.group.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.m.group.R
import com.rentetia.m.group.model.DirectoryInfoBean
import com.rentetia.ui.R.color
import org.jsoup.select.Elements
import unnamed.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import unnamed.DirectoryBinding
import kotlinx.coroutines.Dispatchers
import org.jsoup.Jsoup
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

/**
 * Registers itself as an observer of the activity lifecycle and builds its views in init, so
 * constructing it is enough to place the panel in viewLayout.
 */
class PostDirectoryHelper(
    val activity: BaseActivity,
    val viewLayout: ViewGroup
) : DefaultLifecycleObserver {
    /**
     * Called with the tapped entry's href after every '#' is removed, for example "#sec-2" becomes
     * "sec-2".
     */
    private var listener : ((String)->Unit)? = null
    /**
     * Run when the directory button is clicked; the helper itself does not open the panel from
     * that click.
     */
    private var findCurHref : (()->Unit)? = null
    /**
     * Declared above the init block on purpose: property initializers run in declaration order, so
     * moving this or adapter below init would leave them unset when setupViews runs.
     */
    private val bindingLazy = lazy {
        inflateBinding(this)
    }
    val binding by bindingLazy
    var adapter : DirectoryAdapter? = null
    /**
     * Adapter position of the highlighted row, or -1 for none; DirectoryAdapter compares each
     * row's position with it to pick the text color.
     */
    var curPos : Int = -1
    init {
        activity.lifecycle.addObserver(this)
        setupViews()
    }

    private fun setupViews() {
        adapter = DirectoryAdapter(arrayListOf())
        // Fires for the nameTv child view, which convert registers on every bound row.
        adapter?.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is DirectoryInfoBean) {
                val oldPos = curPos
                curPos = position
                // The old row is redrawn only if it is still inside the list, since it may refer
                // to data replaced by setData.
                if(oldPos>=0&&oldPos<(this.adapter?.itemCount?:0)){
                    this.adapter?.notifyItemChanged(oldPos)
                }
                if(curPos != -1){
                    this.adapter?.notifyItemChanged(curPos)
                }
                // Hides the panel and mask immediately, without the slide-out animation used by
                // hideDirectory.
                binding.maskView.isVisible = false
                binding.directoryPanel.isVisible = false
                listener?.invoke(item.href.replace("#",""))
            }
        }
        binding.directoryRv.apply {
            val linearLayoutManager = LinearLayoutManager(binding.directoryRv.context)
            layoutManager = linearLayoutManager
            adapter = this@PostDirectoryHelper.adapter
        }
        // Returning true consumes every touch on the panel so it is not passed on to views beneath
        // it; performClick is still called on ACTION_UP.
        binding.directoryPanel.setOnTouchListener { view, motionEvent ->
            if(motionEvent.action==MotionEvent.ACTION_UP){
                view.performClick()
            }
            true
        }
        binding.maskView.clickWithTrigger {
            hideDirectory()
        }
        binding.closeIv.clickWithTrigger {
            hideDirectory()
        }
        binding.directoryBtn.clickWithTrigger {
            findCurHref?.invoke()
        }
        // Sets the spacer's height to the activity's title bar height so the panel content starts
        // below it.
        binding.titleBarSpace.apply {
            val layoutParams = binding.titleBarSpace.layoutParams
            layoutParams.height = activity.getTitleBarHeight()
            binding.titleBarSpace.layoutParams = layoutParams
        }
        // Adding at childCount places the panel after every existing child, so it is drawn on top
        // of them.
        viewLayout.addView(binding.root,viewLayout.childCount)
    }

    /**
     * The index is -1 when no entry has exactly this href; selectItem(-1) then clears the current
     * highlight without scrolling.
     */
    fun highlightHref(href:String){
        val index = adapter?.data?.indexOfFirst {
            it.href==href
        }?:-1
        // The panel slides in from 80% of the screen width; with a width of 1080 the offset is
        // 864, and at animated value 0.5 translationX is -432 while the mask alpha is 0.5.
        val offset = ScreenUtils2.getScreenWidth() * 0.8f
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.addUpdateListener {
            binding.directoryPanel.translationX = (it.animatedValue as Float - 1f) * offset
            binding.maskView.alpha = it.animatedValue as Float
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                binding.maskView.isVisible = true
                binding.directoryPanel.isVisible = true
            }

            override fun onAnimationEnd(p0: Animator) {
                // Selection waits until the slide-in ends or is cancelled, so the list scrolls
                // while it is fully visible.
                selectItem(index)
            }

            override fun onAnimationCancel(p0: Animator) {
                selectItem(index)
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        anim.duration = 400
        anim.start()
    }

    fun hideDirectory(){
        // Reverse of highlightHref: translationX goes from 0 to -offset and mask alpha from 1 to 0
        // over 400 ms, after which both views are made gone.
        val offset = ScreenUtils2.getScreenWidth() * 0.8f
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.addUpdateListener {
            binding.directoryPanel.translationX = 0 - it.animatedValue as Float * offset
            binding.maskView.alpha = 1 - it.animatedValue as Float
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                binding.directoryPanel.isGone = true
                binding.maskView.isGone = true
            }

            override fun onAnimationCancel(p0: Animator) {
                binding.directoryPanel.isGone = true
                binding.maskView.isGone = true
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        anim.duration = 400
        anim.start()
    }

    /**
     * Returns early only when the position is unchanged and something was already selected;
     * otherwise it redraws both rows and scrolls three rows past the new one in the direction of
     * travel so some following entries stay visible.
     */
    fun selectItem(position: Int){
        val oldPos = curPos
        if(curPos==position&&oldPos!=-1){
            return
        }
        // Direction relative to the previous selection; going from -1 to any valid row counts as
        // forward.
        val goNext = position>oldPos
        curPos=position
        val itemCount = this.adapter?.itemCount?:0
        if(oldPos>=0&&oldPos<itemCount){
            adapter?.notifyItemChanged(oldPos)
        }
        if(curPos != -1){
            adapter?.notifyItemChanged(curPos)
            // Example with 10 items: moving forward to 8 would target 11, which is out of range,
            // so it scrolls to 9; moving back to 1 would target -2, so it scrolls to 0.
            if(goNext){
                //next
                if(curPos+3<itemCount){
                    binding.directoryRv.smoothScrollToPosition(curPos+3)
                }else{
                    binding.directoryRv.smoothScrollToPosition(itemCount-1)
                }
            }else{
                //pre
                if(curPos-3>=0){
                    binding.directoryRv.smoothScrollToPosition(curPos-3)
                }else{
                    binding.directoryRv.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * btnBottom of -1 keeps the button's current bottom margin; any other value replaces it, in
     * pixels as used by layout params.
     */
    fun setData(list: ArrayList<DirectoryInfoBean>?,
                btnBottom : Int = -1,
                listener : ((href:String) ->Unit)?=null,
                findCurHref: (() -> Unit)?=null){
        this.listener = listener
        this.findCurHref = findCurHref
        if(btnBottom!=-1){
            val layoutParams = binding.directoryBtn.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = btnBottom
            binding.directoryBtn.layoutParams = layoutParams
        }
        // A null list hides the button, mask and panel and leaves the adapter data and both stored
        // callbacks as just set.
        if(list==null){
            binding.directoryBtn.isGone = true
            binding.maskView.isGone = true
            binding.directoryPanel.isGone = true
            return
        }
        // A non-null list, even an empty one, shows the button and resets the panel to hidden
        // before replacing the adapter data.
        binding.directoryBtn.isVisible = true
        binding.maskView.isGone = true
        binding.directoryPanel.isGone = true
        this.adapter?.setNewData(list)
    }

    /**
     * Inner so rows can read the helper's curPos when choosing their text color.
     */
    inner class DirectoryAdapter(data: ArrayList<DirectoryInfoBean>) :BaseQuickAdapter<DirectoryInfoBean, BaseViewHolder>(R.layout.m_group_item_directory_view,data){
        override fun convert(helper: BaseViewHolder, item: DirectoryInfoBean?) {
            item?.apply {
                // Level-1 rows show pointView and pass a topLine flag that depends on whether the
                // row is the first in the list; other rows pass fixed values for both.
                if(level==1){
                    helper.setGone(R.id.topLine,helper.bindingAdapterPosition!=0)
                    helper.setGone(R.id.pointView,false)
                }else{
                    helper.setGone(R.id.topLine,false)
                    helper.setGone(R.id.pointView,true)
                }

                if(level==1){
                    // Level-1 numbers are padded to two digits, so pos 3 shows "03/" and pos 12
                    // shows "12/"; deeper rows show no number.
                    helper.setText(R.id.numTv,if(pos<10) "0$pos/" else "$pos/")
                }else{
                    helper.setText(R.id.numTv,"")
                }
                val font = if(level==1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                helper.getView<View>(R.id.nameTv).apply {
                    val textView = this as AppCompatTextView
                    textView.text = name
                    textView.setTextColor(
                        ContextCompat.getColor(
                            helper.itemView.context,
                            if(curPos==helper.bindingAdapterPosition)
                                color.c00C651
                            else
                                color.textNormalColor
                        ))
                    textView.typeface = font
                    helper.addOnClickListener(R.id.nameTv)
                }
            }
        }

    }
    companion object {
        /**
         * Inflated without a parent, so the root is attached later by setupViews through
         * viewLayout.addView.
         */
        private fun inflateBinding(helper: PostDirectoryHelper): DirectoryBinding {
            return DirectoryBinding.inflate(LayoutInflater.from(helper.activity))
        }

        /**
         * Builds the directory from the "mce-toc" block of the given html off the main thread
         * and delivers it on the main thread; null when there is none or parsing fails.
         */
        @JvmStatic
        fun parse(scope: CoroutineScope,
                  content: String,
                  callback: (ArrayList<DirectoryInfoBean>?) -> Unit){
            // Empty content is answered synchronously on the calling thread, without launching a
            // coroutine.
            if(content.isEmpty()) {
                callback(null)
                return
            }
            // Runs on IO with ErrorHandler in the context, so an exception thrown by Jsoup or the
            // list walk reaches the callback as null on the main thread.
            CoroutineLauncher.launch(scope, Dispatchers.IO + ErrorHandler(scope, callback)) {
                val document = Jsoup.parse(content)
                val mceToc = document.getElementsByClass("mce-toc")
                if(mceToc.isEmpty()){
                    CoroutineLauncher.withContext(Dispatchers.Main) {
                        callback(null)
                    }
                    return@launch
                }
                // Only the first ul found inside the first mce-toc element is walked; later lists
                // in the block are ignored.
                val uls = mceToc[0].selectFirst("ul") ?: run {
                    CoroutineLauncher.withContext(Dispatchers.Main) {
                        callback(null)
                    }
                    return@launch
                }

                val dirs = arrayListOf<DirectoryInfoBean>()
                parseList(dirs,uls.children(),1,1)
                CoroutineLauncher.withContext(Dispatchers.Main) {
                    callback(dirs)
                }
            }
        }

        /**
         * Walks the children of a ul and returns the next number to use at curLevel. li elements
         * are recursed into at the same level and their returned number is kept; a nested ul
         * starts a deeper level numbered from 1 and its returned number is discarded, so the outer
         * numbering continues. Example: ul > li(a A), li(a B, ul > li(a B1), li(a B2)), li(a C)
         * gives A 1/1, B 2/1, B1 1/2, B2 2/2, C 3/1 as position/level.
         */
        private fun parseList(dirs: ArrayList<DirectoryInfoBean>,
                              lis: Elements,
                              curLevel: Int,
                              curPos: Int
        ): Int {
            if (lis.isEmpty()) {
                return curPos
            }
            var pos = curPos
            lis.forEach {
                // Each a element becomes one entry with the current number and level, its text as
                // name and its href attribute.
                if (it.tagName() == "a") {
                    val name = it.text()
                    val href = it.attributes().get("href")
                    dirs.add(DirectoryInfoBean(pos, curLevel, name, href))
                    pos++
                } else {
                    var nextLevel = curLevel
                    // Shadows the parameter of the same name; it is the number passed into the
                    // recursive call, reset to 1 only for a nested ul.
                    var curPos = pos
                    val isUl = it.tagName() == "ul"
                    if (isUl) {
                        nextLevel++
                        curPos = 1
                    }
                    if (nextLevel <= 2) { //最多2级
                        val cPos = parseList(dirs, it.children(), nextLevel, curPos)
                        if (!isUl) {
                            pos = cPos
                        }
                    }
                }
            }
            // An empty list returns curPos unchanged, so a li without links does not advance the
            // numbering.
            return pos
        }
    }
}
