/*
 * Reloads device-type data and rebuilds the grouped sections a printer filter dialog shows.
 * refresh sets loading, then on the IO dispatcher may ask the routed service to check
 * availability. Back on the main thread it clears loading, rebuilds the lists and sets refreshing
 * to true. buildFilterList fills myDevices and printDevices, then builds filterItems in order: my
 * devices, hot devices, then one section per series. The public lists are changed in place, so
 * observers should read them after refreshing is set.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulemodel.module.modelstorage.filter.HomeFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.PrinterFilterDialogFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceFilterViewModel2 : ViewModel() {
    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableRefreshing = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    val refreshing: LiveData<Boolean> = mutableRefreshing

    val myDevices = ArrayList<DeviceTypeInfoBean>()
    val printDevices = ArrayList<DeviceTypeInfoBean>()
    val filterItems = ArrayList<PrinterFilterDialogFragment.TitleItem>()

    //这里为了让dialog显示的时候可以封装到几个基础数据类，所以做了一个数据的转换
    private fun buildFilterList(context: Context) {
       myDevices.clear()
       printDevices.clear()
        // When logged out, myDevices stays empty and its section is not added below.
        if (LoginManager.isLoggedIn()){
            myDevices.addAll(DeviceTypeManager.getMyDevices().map { DeviceTypeConverter.convert(it) })
        }
        printDevices.addAll(DeviceTypeManager.getHotDevices())
        filterItems.clear()
        // Types are grouped once by seriesId; section order comes from seriesList below, not from
        // this list.
        val groupV1 = DeviceTypeManager.getDeviceTypeInfo().list.groupBy { it.seriesId }
        if (myDevices.isNotEmpty()){
            val titleItem =
                PrinterFilterDialogFragment.TitleItem(
                    DeviceSeriesBean(
                        "my_printer",
                        context.getString(R.string.e_cs_text_my_device),
                        -1
                    )
                )
            titleItem.subItems = myDevices.map { typeBean ->
                HomeFilterDialogFragment.PrinterItem(bean = typeBean)
            }
            filterItems.add(titleItem)
        }
        if (printDevices.isNotEmpty()){
            val titleItem =
                PrinterFilterDialogFragment.TitleItem(
                    DeviceSeriesBean(
                        "hot_printer",
                        context.getString(R.string.e_cs_text_print_device),
                        -2
                    )
                )
            titleItem.subItems = printDevices.map { typeBean ->
                HomeFilterDialogFragment.PrinterItem(bean = typeBean)
            }
            filterItems.add(titleItem)
        }
        DeviceTypeManager.getDeviceTypeInfo().seriesList.forEach { find ->
            val v1Group = groupV1[find.id]
            // Types with an empty internalName are dropped, and a series with none left (or no
            // group at all) gets no section. For example, a series with types named "a" and ""
            // yields one section with one item.
            val typeList = v1Group?.filter { it.internalName.isNotEmpty() }
           if (!typeList.isNullOrEmpty()){
               val titleItem = PrinterFilterDialogFragment.TitleItem(find)
               titleItem.subItems = typeList.map { typeBean ->
                   //拿到系列下所有 type
                   HomeFilterDialogFragment.PrinterItem(bean = typeBean)
               }
               filterItems.add(titleItem)
            }
        }
    }

    /**
     * 外部调用刷新，可传入 forceRefresh=true 强制重新拉取。
     */
    fun refresh(context: Context, forceRefresh: Boolean = false) {
        // Set through value, so refresh must be called on the main thread.
        mutableLoading.value = true
        // On failure loading is ended; refreshing keeps its current value.
        val handler = CoroutineExceptionHandler { _, _ ->
            // 出错时切回主线程结束加载
            viewModelScope.launch(Dispatchers.Main) {
                mutableLoading.value = false
            }
        }
        viewModelScope.launch(handler + Dispatchers.IO) {
            // 优先复用缓存，除非强制刷新
            if (DeviceTypeManager.getDeviceTypeInfo().list.isEmpty()
                || DeviceTypeManager.getHotDevices().isEmpty()
                || forceRefresh
            ) {
                // If getService returns null, the check is skipped and the lists are built from
                // whatever is cached.
                DRouter.build(ServiceContract::class.java).getService()?.checkAvailable()
            }
            // Both the list rebuild and the LiveData updates run here on Main, after any IO work
            // has finished.
            withContext(Dispatchers.Main) {
                mutableLoading.value = false
                buildFilterList(context)
                mutableRefreshing.value = true
            }
        }
    }
}
