/*
 * Shows a list of group models in a bottom sheet that spans the screen width and opens fully
 * expanded. The constructor builds the content and adapter first and then adjusts the window.
 * Later, showGroups refills the shared groupModels list, notifies the adapter and shows the
 * dialog. Each row binds the author's nickname and avatar, a thumbnail and a name. A tap on a
 * row's model layout, when the throttle allows it, routes to that model's detail screen.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.PaintDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.weight.behavior.BaseBottomSheetDialog
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.ui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ModelGroupDialog(activity: Activity) :
    BaseBottomSheetDialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    /**
     * Backing list handed to the adapter at construction. showGroups clears and refills it in
     * place rather than replacing it, so the reference given to the adapter stays the one holding
     * the current data.
     */
    val groupModels = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()

    /**
     * Assigned inside setupContent during init, so it is set before any call to showGroups can use
     * it.
     */
    private lateinit var groupModelAdapter: GroupModelAdapter

    init {
        // Content is set before the window is adjusted, because setupWindow looks up the sheet
        // container that holds that content.
        setupContent()
        setupWindow()
    }

    private fun setupWindow() {
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth()  // 屏幕宽度
        }
        window?.attributes?.gravity = Gravity.BOTTOM  // 从底部弹出

        // 设置背景
        window?.findViewById<View>(com.rentetia.baselibrary.R.id.design_bottom_sheet)?.apply {
            // Makes the sheet container transparent, leaving only what the content view itself
            // draws.
            setBackgroundColor(ContextCompat.getColor(this@ModelGroupDialog.context, R.color.transparent))
        }
    }

    private fun setupContent() {
        val binding = ModelGroupDialogBinding.inflate(LayoutInflater.from(context))

        // 设置背景
        val backgroundColor = ContextCompat.getColor(context, R.color.dn_d8d8d8_666666)
        // A 2 dp corner radius, converted to pixels, for the drag handle's rounded rectangle.
        val cornerRadius = DensityUtils2.dp2px(2F).toFloat()
        binding.handleBar.background = PaintDrawable(backgroundColor).apply {
            setCornerRadius(cornerRadius)
        }

        // 设置 RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            adapter = GroupModelAdapter(groupModels).also { groupModelAdapter = it }.apply {
                setOnItemChildClickListener { adapter, view, position ->
                    if (Throttle.tryAcquire()){
                        val adapter = adapter as GroupModelAdapter
                        val groupModelBean = adapter.data[position]
                        when (view.id) {
                            // Only the model layout, registered for each row in convert, triggers
                            // navigation; other child ids fall through.
                            com.rentetia.modulecloudslice.R.id.model_layout -> {
                                RouteNavigator.openModelDetail(
                                    binding.recyclerView.context,
                                    groupModelBean.id,
                                    0,
                                    ModelFromType.F_GCODE_DETAIL.v
                                )
                            }
                        }
                    }

                }


            }
        }

        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // 在 view attach 后展开 BottomSheet
        binding.root.post {
            // Runs after the root has been laid out, so its measured height is known. Using that
            // height as the peek height makes even a collapsed sheet show the whole content.
            getSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
            getSheetBehavior().peekHeight = binding.root.height
        }
    }

    fun showGroups(models: List<GroupModelSimpleBean<SimpleUserInfo>>) {
        // Expands before showing so the sheet opens fully every time this is called, not only on
        // the first post made in setupContent.
        getSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED

        groupModels.clear()
        groupModels.addAll(models)
        groupModelAdapter.notifyDataSetChanged()

        super.show()
    }


    inner class GroupModelAdapter(models: List<GroupModelSimpleBean<SimpleUserInfo>>) :
        BaseQuickAdapter<GroupModelSimpleBean<SimpleUserInfo>, BaseViewHolder>(
            com.rentetia.modulecloudslice.R.layout.m_cs_dialog_item_detail_model_group,
            models
        ) {
        /**
         * item may be null. Each branch below writes every view, so a reused row never keeps a
         * previous model's author, thumbnail or name.
         */
        override fun convert(
            holder: BaseViewHolder,
            item: GroupModelSimpleBean<SimpleUserInfo>?
        ) {
            // With no author info, the nickname is cleared and the avatar shows the default.
            item?.authorInfo?.let { userInfo ->
                holder.setText(
                    com.rentetia.modulecloudslice.R.id.m_model_authorNickName,
                    userInfo.nickName
                )

                holder.getView<AppCompatImageView>(com.rentetia.modulecloudslice.R.id.m_model_authorAvatar).apply {
                    // Tags the view with the requested image size before the load call, which
                    // receives this view.
                    setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_75,h_75")
                    ImageLoader.loadImage(
                        userInfo.avatarUrl,
                        this,
                        placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
                    )
                }
            } ?: run {
                holder.setText(com.rentetia.modulecloudslice.R.id.m_model_authorNickName, null)
                ImageLoader.display(
                    null,
                    holder.getView<AppCompatImageView>(com.rentetia.modulecloudslice.R.id.m_model_authorAvatar),
                    placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
                )
            }

            holder.getView<AppCompatImageView>(com.rentetia.modulecloudslice.R.id.modelThumbnailIv).apply {
                setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
                ImageLoader.display(
                    item?.getThumbnail(),
                    this,
                    placeHolder = com.rentetia.baselibrary.R.drawable.bg_model_default
                )
            }

            holder.setText(com.rentetia.modulecloudslice.R.id.nameTv, item?.name)
            // Registers model_layout for child clicks so the listener set in setupContent receives
            // taps on it.
            holder.addOnClickListener(com.rentetia.modulecloudslice.R.id.model_layout)
        }

    }
}
