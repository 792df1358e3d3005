package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecloudslice.R

/**
 * The slice view's camera angles: a list of the six visual angles; picking one turns the scene to
 * that view.
 */
class ViewAngleController(
    private val context: Context,
    private val viewBinding: RenderOperationsBinding,
    private val renderController: ModelRenderController,
    private val groupIdProvider: () -> String
) {
    private val angleNames = intArrayOf(
        R.string.m_cs_visual_angle_1, R.string.m_cs_visual_angle_2, R.string.m_cs_visual_angle_3,
        R.string.m_cs_visual_angle_4, R.string.m_cs_visual_angle_5, R.string.m_cs_visual_angle_6
    )

    fun initView() {
        val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.m_cs_layout_visual_angle_item, angleNames.toList()) {
            override fun convert(helper: BaseViewHolder, item: Int?) {
                item ?: return
                helper.setText(R.id.visualAngleSelectTv, context.getString(item))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            LogUtils.e("Model_slice_view_angle_${position + 1}_${groupIdProvider()}")
            // The views are numbered from 1, as the angle names are.
            renderController.setViewDirection(position + 1)
        }
        viewBinding.visualAngleRv.layoutManager = LinearLayoutManager(context)
        viewBinding.visualAngleRv.adapter = adapter
    }
}
