/*
 * Keeps every group of slicing parameters in one serializable object so they can be restored or
 * refreshed together. reset sends reset to each group bean and rebuilds the adhesion and vase-mode
 * state. updateDefaultBean sends each incoming parameter group, by its key, to the matching bean;
 * no key here reaches adhesion, vase mode or bridgeSettingsEnabled, so those keep their values.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

import org.json.JSONException

/**
 * 模型切片参数实体类
 */
data class SliceParamBean(
    var paramQuality: QualityInfoBean = QualityInfoBean(),
    var paramShell: ShellInfoBean = ShellInfoBean(),
    var paramInfill: InfillInfoBean = InfillInfoBean(),
    var paramMaterial: MaterialExtraInfoBean = MaterialExtraInfoBean(),
    var paramSpeed: SpeedInfoBean = SpeedInfoBean(),
    var paramTravel: TravelInfoBean = TravelInfoBean(),
    // 支撑参数
    var paramSupport: SupportInfoBean = SupportInfoBean(),
    // 附着参数
    var paramBuildPlateAdhesion: AdhesionInfoBean? = null,
    // 花瓶模式
    var paramVaseMode: VaseMode? = VaseMode(),
    var bridgeSettingsEnabled: Boolean = false
) : Serializable {
    @Throws(JSONException::class)
    fun reset(isPrintTimes: Boolean = false) {
        paramQuality.reset()
        paramShell.reset()
        paramInfill.reset()
        paramMaterial.reset()
        paramSpeed.reset()
        paramTravel.reset()
        paramSupport.reset()
        // When isPrintTimes is true, adhesion becomes null; otherwise a fresh AdhesionInfoBean
        // replaces the old one, so earlier adhesion values never survive a reset.
        paramBuildPlateAdhesion = if (!isPrintTimes) AdhesionInfoBean() else null
        // A null vase mode stays null; only an existing one is reset.
        paramVaseMode?.reset()
        bridgeSettingsEnabled = false
    }

    // 按参数分组更新各项默认值
    fun updateDefaultBean(params: List<Param>, overDefaultView: Boolean) {
        for (param in params) {
            // Groups with null children are skipped, and unmatched keys fall through silently.
            val children = param.children ?: continue
            when (param.key) {
                "paramQuality" -> {
                    paramQuality.updateDefaultBean(children, overDefaultView)
                }
                "paramAcceleration", "paramSpeed" -> {
                    paramSpeed.updateDefaultBean(children, overDefaultView)
                }
                "paramSupport" -> {
                    paramSupport.updateDefaultBean(children, overDefaultView)
                }
                "paramShell" -> {
                    paramShell.updateDefaultBean(children, overDefaultView)
                }
                "paramInfill" -> {
                    paramInfill.updateDefaultBean(children, overDefaultView)
                }
                "paramTravel" -> {
                    paramTravel.updateDefaultBean(children, overDefaultView)
                }
                "paramMaterial" -> {
                    paramMaterial.updateDefaultBean(children, overDefaultView)
                }
            }
        }
    }
}
