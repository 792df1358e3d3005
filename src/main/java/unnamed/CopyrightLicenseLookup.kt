package unnamed

import com.rentetia.modulemodel.model.bean.CopyrightLicense
import kotlin.jvm.JvmStatic

object CopyrightLicenseLookup {

    /**
     * 查找对应名称的版权信息
     * @param name 名称
     * @return [CopyrightLicense]
     */
    @JvmStatic
    fun fromName(name: String): CopyrightLicense? {
        // Matching is exact string equality, and a name that matches none of the listed constants
        // yields null.
        return when(name) {
            CopyrightLicense.CC_BY.v -> CopyrightLicense.CC_BY

            CopyrightLicense.CC_BY_SA.v -> CopyrightLicense.CC_BY_SA

            CopyrightLicense.CC_BY_NC.v -> CopyrightLicense.CC_BY_NC

            CopyrightLicense.CC_BY_NC_SA.v -> CopyrightLicense.CC_BY_NC_SA

            CopyrightLicense.CC_BY_ND.v -> CopyrightLicense.CC_BY_ND

            CopyrightLicense.CC_BY_NC_ND.v -> CopyrightLicense.CC_BY_NC_ND

            CopyrightLicense.CC0.v -> CopyrightLicense.CC0

            CopyrightLicense.CXY_SL.v -> CopyrightLicense.CXY_SL

            else -> null
        }
    }
}
