package unnamed

import com.rentetia.libutils.EglGCodeTypeIndex

/**
 * Suffix checks here ignore case and compare against "." plus the EglGCodeTypeIndex value.
 */
object GcodeFileTypes {

    // 所有支持的模型/gcode 类型
    val allTypes = arrayOf(
        EglGCodeTypeIndex.TYPE_GCODE,
        EglGCodeTypeIndex.TYPE_CXLINE,
        EglGCodeTypeIndex.TYPE_CXDLP,
        EglGCodeTypeIndex.TYPE_CXDLPV4
    )

    // 纯 CX 类型
    val cxTypes = arrayOf(
        EglGCodeTypeIndex.TYPE_CXLINE,
        EglGCodeTypeIndex.TYPE_CXDLP,
        EglGCodeTypeIndex.TYPE_CXDLPV4
    )

    /**
     * 校验 localPath 是否匹配给定的类型索引
     * @param type  EglGCodeTypeIndex 的 index
     * @param localPath  本地路径
     * @return  匹配返回 type，不匹配返回 UNKNOWN.index
     */
    fun validateType(type: Int, localPath: String): Int {
        val fileName = FileUtils.getFileExtension(localPath)
        return when (type) {
            EglGCodeTypeIndex.TYPE_GCODE.index -> {
                // Drops the 3-char ".gz" and checks the inner extension: "a.gcode.gz" becomes
                // "a.gcode". A blank extension is accepted as gcode.
                val name = if (isGzipped(localPath)) FileUtils.getFileExtension(localPath.substring(0, localPath.length - 3)) else fileName
                if (name!!.isBlank()) type
                else if (!name.endsWith(EglGCodeTypeIndex.TYPE_GCODE.value, true)) EglGCodeTypeIndex.UNKNOWN.index
                else type
            }
            EglGCodeTypeIndex.TYPE_CXLINE.index -> {
                if (fileName!!.endsWith(EglGCodeTypeIndex.TYPE_CXLINE.value, true)) type
                else EglGCodeTypeIndex.UNKNOWN.index
            }
            EglGCodeTypeIndex.TYPE_CXDLP.index -> {
                // CXDLP also accepts files ending in the CXDLPV4 value; CXDLPV4 accepts only its
                // own.
                if (fileName!!.endsWith(EglGCodeTypeIndex.TYPE_CXDLP.value, true) ||
                    fileName.endsWith(EglGCodeTypeIndex.TYPE_CXDLPV4.value, true)) type
                else EglGCodeTypeIndex.UNKNOWN.index
            }
            EglGCodeTypeIndex.TYPE_CXDLPV4.index -> {
                if (fileName!!.endsWith(EglGCodeTypeIndex.TYPE_CXDLPV4.value, true)) type
                else EglGCodeTypeIndex.UNKNOWN.index
            }
            else -> EglGCodeTypeIndex.UNKNOWN.index
        }
    }

    /**
     * 从文件名中去除已知扩展名，返回纯文件名部分
     * @param name  可能含扩展名的文件名
     * @return  去除扩展名后的前缀；若无已知扩展名则原样返回
     */
    fun stripExtension(name: String): String {
        // The first type in allTypes order whose suffix matches decides the result.
        for (type in allTypes) {
            val ext = "." + type.value
            if (name.endsWith(ext, true)) {
                // lastIndexOf cuts only the final suffix, ignoring case: "a.gcode.gcode"
                // gives "a.gcode", and "a.GCODE" gives "a".
                val idx = name.lastIndexOf(ext, ignoreCase = true)
                return if (idx != -1) name.substring(0, idx) else name
            }
        }
        return name
    }

    /**
     * 移除已知类型或 .3mf 后缀
     * @param name  可能含扩展名的文件名
     * @return  不含扩展名的文件名
     */
    fun removeExtension(name: String): String {
        // 先尝试已知类型的扩展名
        for (type in allTypes) {
            val ext = "." + type.value
            if (name.endsWith(ext, true)) {
                // lastIndexOf cuts only the final suffix, so "a.gcode.gcode" gives "a.gcode".
                val idx = name.lastIndexOf(ext, ignoreCase = true)
                return if (idx != -1) name.substring(0, idx) else name
            }
        }
        // 尝试 .3mf
        if (name.endsWith(".3mf", true)) {
            val idx = name.lastIndexOf(".3mf", ignoreCase = true)
            return if (idx != -1) name.substring(0, idx) else name
        }
        return name
    }

    /**
     * 获取 name 匹配到的已知扩展名（带点号）
     * 如果不支持的扩展名，则返回空
     * @param name  文件名
     * @return  扩展名（如 ".gcode"），未找到返回空字符串
     */
    fun getExtension(name: String): String {
        for (type in allTypes) {
            val ext = "." + type.value
            if (name.endsWith(ext, true)) return ext
        }
        return ""
    }

    /**
     * 从文件名中提取扩展名（带点号）
     * 先检查已知类型，再检查 .3mf
     * @param name  文件名（如 "myfile_10h25m.gcode"）
     * @return  扩展名（如 ".gcode"），未找到返回空字符串
     */
    fun findExtension(name: String): String {
        for (type in allTypes) {
            val ext = "." + type.value
            if (name.endsWith(ext, true)) return ext
        }
        if (name.endsWith(".3mf", true)) return ".3mf"
        return ""
    }

    /**
     * 去掉 gz 后缀并补全 .gcode 后缀；无扩展名的文件名补 .gcode 后缀
     * @param fileName  输入文件名
     * @return  处理后的文件名
     */
    fun ensureGcodeExtension(fileName: String): String {
        // Examples: "x.gcode.gz" gives "x.gcode", "x.gz" gives "x.gcode", "x" gives "x.gcode",
        // "x.txt" stays unchanged.
        if(isGzipped(fileName)){
            val path = fileName.substring(0, fileName.length - 3)
            return if (fileName.endsWith(".gcode.gz", true)) path
            else "$path.${EglGCodeTypeIndex.TYPE_GCODE.value}"
        }else{
            val name: String = FileUtils.getFileExtension(fileName)
            return if (name.isNotBlank()) fileName
            else "$fileName.${EglGCodeTypeIndex.TYPE_GCODE.value}"
        }
    }

    /**
     * 获取所有类型的字符串值
     * @return  所有类型值的字符串数组
     */
    fun getTypeValues(): Array<String> {
        // Covers every EglGCodeTypeIndex entry, not just allTypes.
        return EglGCodeTypeIndex.values().map { it.value }.toTypedArray()
    }

    /**
     * 获取文件名的后缀
     * 如果是不支持的后缀，则返回空
     * @return  后缀（如 ".gcode.gz"），未找到返回空字符串
     */
    fun findSuffix(path: String): String {
        for (type in allTypes) {
            if(type== EglGCodeTypeIndex.TYPE_GCODE){
                // Any ".gz" path returns ".gcode.gz", so "a.gz" also yields ".gcode.gz".
                if (path.endsWith(".gz", true)) return ".gcode.gz"
                if (path.endsWith(".gcode.gz", true)) return ".gcode.gz"
                val ext = "." + type.value
                if (path.endsWith(ext, true)) return ext
            }else{
                val ext = "." + type.value
                if (path.endsWith(ext, true)) return ext
            }
        }
        return ""
    }

    /**
     * 判断路径是否为 CX 类型之一
     * @param filePath  文件路径
     * @return  是 CX 类型返回 true
     */
    fun hasCxExtension(filePath: String): Boolean {
        return cxTypes.any { filePath.endsWith("." + it.value, true) }
    }

    /**
     * 判断路径是否包含任意已知类型
     * @param ignoreGCode 为 true 时排除 TYPE_GCODE 类型
     * @param filePath  文件路径
     */
    fun hasTypeExtension(filePath: String,ignoreGCode :Boolean): Boolean {
        return allTypes.any {
            // With ignoreGCode true this matches hasCxExtension, since allTypes without TYPE_GCODE
            // equals cxTypes.
            if(ignoreGCode&& it== EglGCodeTypeIndex.TYPE_GCODE){
                false
            }else{
                filePath.endsWith("." + it.value, true)
            }
        }
    }


    fun isGzipped(localPath: String): Boolean {
        // Any ".gz" suffix counts as gzipped, not only ".gcode.gz".
        return localPath.endsWith(".gz", true)|| localPath.endsWith(".gcode.gz", true)
    }
}
