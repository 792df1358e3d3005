/*
 * Drives a collapsible panel that shows the selected device, the material and a summary of the
 * current slice profile read from the view model. Clicking the title toggles the content group,
 * re-anchors the header and rotates the arrow. handleBundle refreshes the summary when a bundle
 * carries the profileChange key. The summary branches on device type: DLP hides the infill and
 * adhesion rows and reads LCD parameters, while every other type shows them and reads FDM
 * parameters.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.Adhesion
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean

internal class SliceParamsPanel(
    val context: Context,
    val viewBinding: ProfileInfoOneBinding,
    val renderNotify: ModelRenderController,
    val modelController: ModelSliceSettingViewModel,
) {
    init {
        setupLayoutClick()
    }

    fun setupLayoutClick() {
        viewBinding.paramsTitleLayout.clickWithTrigger { layout ->
            val isVisible = viewBinding.paramsContentGroup.visibility == View.VISIBLE
            // The new state is the inverse of the current visibility, so each click flips the
            // panel.
            val isExpanded = !isVisible
            AnalyticsTracker2.getInstance().trackModelClick(6, modelController.modelInfo?.groupId ?: "")
            viewBinding.paramsContentGroup.visibility = if (isExpanded) View.VISIBLE else View.GONE
            // Re-anchor the header to the parent depending on the expanded state
            val params = viewBinding.paramsTitleLayout.layoutParams as? ConstraintLayout.LayoutParams
            // In ConstraintLayout, -1 is UNSET and 0 is PARENT_ID: when expanded, the header is
            // pinned to the parent's bottom with its top freed; when collapsed, it is pinned to
            // the top instead.
            params?.topToTop = if (isExpanded) -1 else 0
            params?.bottomToBottom = if (isExpanded) 0 else -1
            // Reassigning layoutParams is what makes the changed constraints take effect.
            viewBinding.paramsTitleLayout.layoutParams = params
            viewBinding.paramsArrowIv.rotation = if (isExpanded) 180f else 0f
        }
    }

    fun handleBundle(bundle: Bundle): Boolean {
        // Only the key's presence matters, not its value; returning true tells the caller the
        // bundle was consumed.
        if (bundle.containsKey("profileChange")) {
            updateProfileInfo(modelController.currentProfile)
            return true
        }
        return false
    }

    fun showContent() {
        viewBinding.root.visibility = View.VISIBLE
    }

    fun setDeviceInfo(devicesName: String, materialStr: String) {
        viewBinding.devicesNameTv.text = devicesName
        // A blank material hides the arrow and shows the fallback string resource in place of the
        // text.
        viewBinding.materialArrowIv.visibility = if (materialStr.isBlank()) View.GONE else View.VISIBLE
        viewBinding.materialTv.text = materialStr.ifBlank { context.resources.getString(R.string.m_cs_text_toast_14) }
    }

    fun updateProfileInfo(bean: SliceProfileBean?) {
        val profileName = modelController.currentProfile.name
        // The separator is added only when a name is shown, so the name "Standard" with a
        // formatted height of "0.20" displays "Standard" and " - 0.20mm", while an empty name
        // gives just "0.20mm".
        val appendStr = if (profileName.isEmpty()) "%smm" else " - %smm"
        if (modelController.getDeviceType() == SliceType.DLP.v) {
            viewBinding.profileInfillIv.visibility = View.GONE
            viewBinding.profileInfillTv.visibility = View.GONE
            viewBinding.profileAttachTv.visibility = View.GONE
            viewBinding.profileAttachIv.visibility = View.GONE

            viewBinding.profileNameTv.text = profileName
            // A value that does not parse as a float is formatted as 0 rather than failing.
            viewBinding.profileLayerHeightTv.text = String.format(
                appendStr,
                PrintParamRules
                    .lcdFormat(ParamsLcdKey.LAYER_HEIGHT)
                    .format(
                        (ParamsDataHelper.getLcdValueFromController(ParamsLcdKey.LAYER_HEIGHT, modelController)
                            .toFloatOrNull() ?: 0f),
                    ),
            )
            // toBoolean is true only for "true", ignoring case, so any other stored value shows
            // the close string.
            viewBinding.profileSupportTv.text = context.getString(
                if (ParamsDataHelper.getLcdValueFromController(ParamsLcdKey.SUPPORT_ENABLE, modelController).toBoolean()) R.string.m_cs_open
                else R.string.m_cs_close,
            )
        } else {
            viewBinding.profileInfillIv.visibility = View.VISIBLE
            viewBinding.profileInfillTv.visibility = View.VISIBLE
            viewBinding.profileAttachIv.visibility = View.VISIBLE
            viewBinding.profileAttachTv.visibility = View.VISIBLE

            viewBinding.profileNameTv.text = profileName
            viewBinding.profileLayerHeightTv.text = String.format(
                appendStr,
                PrintParamRules
                    .fdmFormat(ParamsFDMKey.LAYER_HEIGHT)
                    .format(
                        (ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.LAYER_HEIGHT, modelController)
                            .toFloatOrNull() ?: 0f),
                    ),
            )
            // The raw stored value is shown with a percent sign appended and is not reformatted.
            viewBinding.profileInfillTv.text = "${ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.INFILL_DENSITY, modelController)}%"
            viewBinding.profileSupportTv.text = context.getString(
                if (ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.SUPPORT_ENABLE, modelController).toBoolean()) R.string.m_cs_open
                else R.string.m_cs_close,
            )
            // Adhesion counts as off only when the stored type matches Adhesion.None with spaces
            // ignored; any other value shows the open string.
            viewBinding.profileAttachTv.text = context.getString(
                if (ParamsDataHelper.isSameIgnoringSpaces(
                        ParamsDataHelper.getFdmValueFromController(ParamsFDMKey.ADHESION_TYPE, modelController),
                        Adhesion.None.v,
                    )
                ) R.string.m_cs_close
                else R.string.m_cs_open,
            )
        }
    }
}
