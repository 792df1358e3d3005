package unnamed

import androidx.lifecycle.LiveData
import kotlin.jvm.JvmStatic

/**
 * 创建一个新的LiveData对象，对输入的LiveData数据源通过MapFunction进行映射。
 */
object LiveDataTransformations {
    /**
     * 创建一个新的LiveData对象，对输入的LiveData数据源通过MapFunction进行映射。
     *
     * @param source 原始LiveData数据源
     * @param mapFunction 映射函数
     * @param <X> 原始值类型
     * @param <Y> 映射后数据类型
     * @return 映射后的数据载体。
     *
     */
    @JvmStatic
    fun <X, Y> map(source: LiveData<X>, mapFunction: MapFunction<X, Y>): LiveData<Y> {
        // The mapping runs once right away on the source's current value, which is null if nothing
        // has been set yet.
        val outputData = MappedLiveData(mapFunction.apply(source.value), mapFunction)
        outputData.observeSource(source)
        return outputData
    }
}
