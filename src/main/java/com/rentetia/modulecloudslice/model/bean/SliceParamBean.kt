/*
 * Groups the per-category slicing settings into one Serializable holder. Each group starts as a
 * default-constructed bean, except build plate adhesion, which stays null until it is set.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class SliceParamBean (
    var paramQuality: QualityInfoBean = QualityInfoBean(),
    var paramShell: ShellInfoBean = ShellInfoBean(),
    var paramInfill: InfillInfoBean = InfillInfoBean(),
    var paramMaterial: MaterialExtraInfoBean = MaterialExtraInfoBean(),
    var paramSpeed: SpeedInfoBean = SpeedInfoBean(),
    var paramTravel: TravelInfoBean = TravelInfoBean(),
    var paramSupport: SupportInfoBean = SupportInfoBean(),
    var paramBuildPlateAdhesion: AdhesionInfoBean? = null,
):Serializable
