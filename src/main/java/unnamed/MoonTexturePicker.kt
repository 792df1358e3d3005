package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.iofile.helper.SmallFileDownloader
import com.rentetia.sdpriter.moon.R
import com.rentetia.sdpriter.moon.helper.MoonPicAdapter
import java.io.File

/**
 * Shows two three-column texture grids in a panel that can be attached to or detached from the
 * container. The first grid always starts with an empty entry. Picking a texture that is not yet
 * on disk starts a download instead of selecting it. Selections are reported through clickBack as
 * the bean plus 1 for the first grid or 2 for the second.
 */
class MoonTexturePicker(private val context: Context, private val container: FrameLayout) {

    lateinit var viewBinding: MoonBallBinding
    var ballAdapter: MoonPicAdapter? = null
    private var clickBack: ((MoonTextureBean, Int) -> Unit)? = null
    private val ballList: ArrayList<MoonTextureBean> = arrayListOf()
    private val ballList2List = arrayListOf<MoonTextureBean>()
    var ballAdapter2: MoonPicAdapter? = null
    var isNotInit = false

    private val emptyBean by lazy {
        MoonTextureBean(
            TextureType.SPHERE.v,
            context.getString(R.string.m_moon_sphere_empty_bg),
            "",
            ""
        )
    }

    /**
     * Starts as emptyBean, and updateBallList matches it by index, so the empty entry is selected
     * until the user picks something else.
     */
    private var selectedBean : MoonTextureBean = emptyBean

    /**
     * initView must run first because it creates ballAdapter, whose selection initEmptyItem sets
     * through updateBallList.
     */
    init {
        initView()
        initEmptyItem()
    }

    private fun initEmptyItem() {
        val list = arrayListOf<MoonTextureBean>()
        list.add(0, emptyBean)
        // Passing true marks the first load, which leaves isNotInit false.
        updateBallList(true,list)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        viewBinding = MoonBallBinding.inflate(LayoutInflater.from(context))
        // Consumes clicks on the panel so they do not reach the views underneath
        viewBinding.root.setOnClickListener {

        }
        // Gives the top bar the status bar height plus 44dp, so its content sits below the status
        // bar.
        viewBinding.topBar.layoutParams.height =
            StatusBarUtils.getStatusBarHeight(context) + DensityUtils.dp2px(44f)

        setupBallList(viewBinding.ballList)
        setupBallList2(viewBinding.ballList2)
    }

    private fun setupBallList(ballList: RecyclerView) {
        // With no item animator, the full-list refreshes done on every selection and progress
        // update run without item animations.
        ballList.itemAnimator = null
        val gl = GridLayoutManager(context, 3)
        ballList.layoutManager = gl
        // The adapter is built on this.ballList itself, so updates must clear and refill that same
        // list rather than replace it.
        ballAdapter = MoonPicAdapter(this.ballList, R.layout.m_moon_ball_item)
        ballAdapter?.setOnItemChildClickListener { adapter, view, position ->
            onBallClick(adapter, view, position)
        }
        ballList.adapter = ballAdapter
    }

    private fun setupBallList2(ballList2: RecyclerView) {
        ballList2.itemAnimator = null
        val gl = GridLayoutManager(context, 3)
        ballList2.layoutManager = gl
        ballAdapter2 = MoonPicAdapter(ballList2List, R.layout.m_moon_ball_item_2)
        ballAdapter2?.setOnItemChildClickListener { adapter, view, position ->
            onBall2Click(adapter, view, position)
        }
        ballList2.adapter = ballAdapter2
    }


    private fun onBall2Click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks are dropped whenever FastClickUtils.isClickAllowed(500) returns false.
        if (!FastClickUtils.isClickAllowed(500)) {
            return
        }
        when (view.id) {
            R.id.pictureLayout -> {
                ballAdapter2?.selectedPosition = position
                ballAdapter2?.notifyDataSetChanged()
                clickBack?.invoke(ballList2List[position], 2)
            }
        }
    }

    fun getSelectedPosition() : Int {
        // Falls back to 0 when the second adapter has not been created.
        return ballAdapter2?.selectedPosition ?: 0
    }


    private fun onBallClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!FastClickUtils.isClickAllowed(500)) {
            return
        }
        when (view.id) {
            R.id.pictureLayout -> {
                val bean = this.ballAdapter?.getItem(position) ?: return
                // Only beans that are idle or failed (-1) or finished (100) can be picked;
                // progress from 0 to 99 means a download is under way or was cancelled, and the
                // click is ignored.
                if(bean.progress == -1 || bean.progress == 100) {
                    selectTexture(position,bean)
                }
            }
        }
    }

    private fun retryDownload(position: Int, bean: MoonTextureBean) {
        (viewBinding.ballList.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return)
        SmallFileDownloader.getInstance().downloadTypedFile(
            bean.originalUrl,
            bean.originalSize,
            TextureDownloadListener(bean, ballAdapter),
            bean.name,
            TextureType.SPHERE.v)
    }

    private fun selectTexture(position: Int, bean: MoonTextureBean) {
        // A remote texture without a local path is looked up in MoonFileStore. If no file is
        // found, a download is scheduled 50 ms later and selection stops here; a later click
        // selects the texture once onCompleted has stored its path.
        if (bean.originalUrl.isNotEmpty() && bean.local.isBlank()) {
            val file = MoonFileStore.instance
                .getSphereFile(bean.name, bean.originalSize)
            val path = file?.absolutePath
            if (file == null || path.isNullOrEmpty()) {
                viewBinding.ballList.postDelayed({
                    retryDownload(position, bean)
                }, 50)
                return
            }
            bean.local = path
        }

        ballAdapter?.selectedPosition = position
        ballAdapter?.notifyDataSetChanged()
        selectedBean = bean
        clickBack?.invoke(bean, 1)
    }

    fun removeBallView() {
        // The parent checks keep repeated calls harmless, since Android's addView throws for a
        // view that already has a parent.
        if (viewBinding.root.parent != null) {
            container.removeView(viewBinding.root)
        }
    }

    fun addBallView() {
        if (viewBinding.root.parent == null) {
            container.addView(viewBinding.root)
        }
    }

    /**
     * Mutates the passed list by filling in local paths for files that already exist and inserting
     * emptyBean at the front unless that same instance is already first. It then keeps the current
     * selection: if selectedBean sits at index 3 in the new list, position 3 stays selected, and
     * if it is absent, position 0, the empty entry, is selected.
     */
    fun updateBallList(isInit: Boolean,list: ArrayList<MoonTextureBean>) {
        list.forEach {
            val file = MoonFileStore.instance
                .getSphereFile(it.name, it.originalSize)
            val path = file?.absolutePath
            if(path?.isNotEmpty() == true){
                it.local = path
            }
        }

        if (list.firstOrNull() !== emptyBean) {
            list.add(0, emptyBean)
        }

        val targetSelectedPosition = list.indexOf(selectedBean).let {
            if(it != -1) it else 0
        }

        ballAdapter?.selectedPosition = targetSelectedPosition

        ballList.clear()
        ballList.addAll(list)
        ballAdapter?.notifyDataSetChanged()


        isNotInit = isInit.not()
    }


    fun updateBallList2(list: ArrayList<MoonTextureBean>) {
        list.forEach {
            val file = MoonFileStore.instance
                .getSphereFile(it.name, it.originalSize)
            val path = file?.absolutePath
            if(path?.isNotEmpty() == true){
                it.local = path
            }
        }

        // 设置默认选中
        ballAdapter2?.selectedPosition = 0

        ballList2List.clear()
        ballList2List.addAll(list)
        // The header and grid are only ever made visible here; an empty list leaves their
        // visibility unchanged.
        if (ballList2List.isNotEmpty()) {
            viewBinding.ballList2Header.visibility = View.VISIBLE
            viewBinding.ballList2.visibility = View.VISIBLE
        }
        ballAdapter2?.notifyDataSetChanged()
    }

    fun getSelectedBean() : MoonTextureBean {
        return selectedBean
    }

    /**
     * The callback receives the chosen bean and 1 or 2 for the grid it came from.
     */
    fun setClickBack(clickBack: (MoonTextureBean, Int) -> Unit) {
        this.clickBack = clickBack
    }

    /**
     * Writes download state into the bean's progress, where -1 means started or failed, 0 to 99
     * means in progress, 0 after a cancel, and 100 means finished, then refreshes the adapter so
     * the grid shows the state.
     */
    class TextureDownloadListener(
        private val bean: MoonTextureBean?,
        private val adapter: MoonPicAdapter?
    ) : DefaultTaskListener() {
        override fun onStart(taskId: Int, tag: String) {
            bean?.progress = -1
            adapter?.notifyDataSetChanged()
        }

        override fun onProgress(
            taskId: Int,
            tag: String,
            progress: Float,
            totalLength: Long,
            speed: Int
        ) {
            val p = progress.toInt()
            // Progress of 100 is skipped here, so a bean reaches 100 only through onCompleted,
            // after its file exists.
            if (p == 100) return
            bean?.progress = p
            adapter?.notifyDataSetChanged()
        }

        override fun onError(taskId: Int, tag: String, e: Exception) {
            bean?.progress = -1
            adapter?.notifyDataSetChanged()
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            val path = file?.absolutePath ?: ""
            // Progress is set to 100 even without a path, but the bean's local path is set and the
            // adapter refreshed only when a non-empty path exists.
            bean?.progress = 100
            if (path.isNotEmpty()) {
                bean?.local = path
                adapter?.notifyDataSetChanged()
            }
        }

        override fun onCanceled(taskId: Int, tag: String) {
            bean?.progress = 0
            adapter?.notifyDataSetChanged()
        }
    }

}
