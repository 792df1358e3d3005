package unnamed

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.weight.behavior.BaseBottomSheetDialog
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.LicenseInfoBean
import com.rentetia.modulemodel.module.addgroup.adapter.CopyrightLicenseAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LicenseDialog(context:Activity) : BaseBottomSheetDialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog){
    /**
     * The spacing fields are dp values converted to pixels once; the header padding and the item
     * decoration reuse them.
     */
    private val horizontalPadding: Int = DensityUtils2.dp2px(20f)
    private val gapSize: Int = DensityUtils2.dp2px(10f)
    private val topPadding: Int = DensityUtils2.dp2px(13f)
    private val bottomPadding: Int = DensityUtils2.dp2px(6f)
    /**
     * Assigned in setupViews during init; showLicenses and setOnItemChildClickListener depend on
     * that.
     */
    lateinit var mAdapter: CopyrightLicenseAdapter
    /**
     * 创建标题
     */
    private fun createHeaderView(): View {
        val tvDesc = AppCompatTextView(context)
        tvDesc.setText(R.string.m_model_copyright_creality_cloud_desc)
        // Uses the same horizontal inset as the list rows so the text lines up with them.
        tvDesc.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvDesc.setTextColor(ContextCompat.getColor(tvDesc.context, com.rentetia.ui.R.color.textNormalColor))
        return tvDesc
    }

    /**
     * Property initialisers and init blocks run in declaration order, so this must stay below the
     * spacing fields or setupViews would read them as zero.
     */
    init {
        setupViews()
    }

    private fun setupViews() {
        val root = LayoutInflater.from(context).inflate(
            R.layout.m_model_dialog_copyright_license_choose, null
        )
        root.findViewById<AppCompatImageView>(R.id.closeIv).onSingleClick {
            closeDialog(this, it)
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Starts empty; showLicenses supplies the rows later through setNewData.
        mAdapter = CopyrightLicenseAdapter(emptyList())
        val header = createHeaderView()
        // The header takes adapter position 0, which the decoration skips when there is more than
        // one item.
        mAdapter.addHeaderView(header)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        val tvTitle = root.findViewById<AppCompatTextView>(R.id.titleTv)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // itemCount includes the header. With a header and three licences (count 4),
                // position 0 gets no offset, positions 1 and 2 get gapSize below, and position 3
                // gets 2*gapSize. With count 1 (header only), the header gets gapSize above and
                // below.
                if (parent.adapter!!.itemCount > 1) {
                    if (childAdapterPosition == 0) return
                    if (childAdapterPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                        //最后一条
                        outRect.set(
                            horizontalPadding, 0,
                            horizontalPadding, gapSize * 2
                        )
                    } else {
                        //中间条目
                        outRect.set(
                            horizontalPadding, 0,
                            horizontalPadding, gapSize
                        )
                    }
                } else {
                    outRect.set(horizontalPadding, gapSize, horizontalPadding, gapSize)
                }
            }
        })
        // The content is set before the list's constraint sizes are changed.
        setContentView(root)
        // 根据屏幕高度调整列表的约束尺寸
        if (recyclerView.layoutParams is ConstraintLayout.LayoutParams) {
            val layoutParams = recyclerView.layoutParams
            layoutParams as ConstraintLayout.LayoutParams
            // The maximum is the screen height minus 135 dp minus the title height. This runs
            // before any layout pass, so tvTitle.height is still 0 here.
            layoutParams.matchConstraintMaxHeight = (ScreenUtils2.getScreenHeight() -
                DensityUtils2.dp2px(135f) -
                tvTitle.height
            )
            // A 400 dp minimum is applied alongside the maximum.
            layoutParams.matchConstraintMinHeight = DensityUtils2.dp2px(400f)
            recyclerView.layoutParams = layoutParams
        }
        // post waits until root has been laid out, so root.height is the measured height when it
        // becomes the peek height.
        root.post {
            expandBottomSheet(this,root)
        }
    }

    private fun closeDialog(dialog: LicenseDialog, view: View) {
        dialog.dismiss()
    }

    private fun expandBottomSheet(licenseDialog: LicenseDialog, root: View) {
        // Setting the peek height to the full content height keeps a collapse from stopping
        // partway up the sheet.
        licenseDialog.getSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
        licenseDialog.getSheetBehavior().peekHeight = root.height
    }

    fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        mAdapter.setOnItemChildClickListener(listener)
    }

    companion object {
        /**
         * Builds a new list on each call. CXY_SL is added only for original work, and it is the
         * only entry given a separate title string.
         */
        private fun getLicenseList(isOriginal: Boolean): List<LicenseInfoBean> {
            val list = arrayListOf(
                LicenseInfoBean(
                    CopyrightLicense.CC_BY,
                    R.string.m_model_license_cc_by_desc,
                    R.mipmap.m_model_license_cc_by
                ),
                LicenseInfoBean(
                    CopyrightLicense.CC_BY_SA,
                    R.string.m_model_license_cc_by_sa_desc,
                    R.mipmap.m_model_license_cc_by_sa
                ),
                LicenseInfoBean(
                    CopyrightLicense.CC_BY_NC,
                    R.string.m_model_license_cc_by_nc_desc,
                    R.mipmap.m_model_license_cc_by_nc
                ),
                LicenseInfoBean(
                    CopyrightLicense.CC_BY_NC_SA,
                    R.string.m_model_license_cc_by_nc_sa_desc,
                    R.mipmap.m_model_license_cc_by_nc_sa
                ),
                LicenseInfoBean(
                    CopyrightLicense.CC_BY_ND,
                    R.string.m_model_license_cc_by_nd_desc,
                    R.mipmap.m_model_license_cc_by_nd
                ),
                LicenseInfoBean(
                    CopyrightLicense.CC_BY_NC_ND,
                    R.string.m_model_license_cc_by_nc_nd_desc,
                    R.mipmap.m_model_license_cc_by_nc_nd
                ),
                LicenseInfoBean(
                    CopyrightLicense.CC0,
                    R.string.m_model_license_cc_1_0_desc,
                    R.mipmap.m_model_license_cc0
                ),
            )
            if(isOriginal) {
                list.add(
                    LicenseInfoBean(
                        CopyrightLicense.CXY_SL,
                        R.string.m_model_license_cxy_sl_desc,
                        R.mipmap.m_model_license_cxy_sl,com.rentetia.baselibrary.R.string.m_model_license_cxy_sl_title
                    )
                )
            }
            return  list
        }
    }

    fun showLicenses(isOriginal: Boolean, index:CopyrightLicense){
        // The new data is set before the selection so the selection applies to the rows just
        // loaded; show comes last.
        mAdapter.setNewData(getLicenseList(isOriginal))
        mAdapter.setSelectedLicense(index)
        show()
    }


}
