/*
 * Holds one blog's gcode print files, loaded through PrintCloudRepository, and reports whether the
 * printers attached to those files can print. refresh uses the ids that initSource last stored: it
 * sets listData to Loading and launches the fetch in viewModelScope. A successful fetch replaces
 * printFiles and, unless the source came from a record, runs checkPrinters, which publishes its
 * result on printableData. The repository is released when the ViewModel is cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import com.rentetia.modulecloudslice.model.bean.PrintFileGcodeBean
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData

class PrintFileViewModel2 : ViewModel() {
    private val printFiles = ArrayList<PrintFileGcodeBean>()

    private val repository = PrintCloudRepository()
    private var blogId = ""
    var totalCount = 0
    private var fromRecord = false
    private var gcodeId = ""

    private val mutableListData = MutableLiveData2<NetListLiveData>()
    val listData: LiveData<NetListLiveData> = mutableListData

    private val mutablePrintableData = MutableLiveData2<NetLiveData<Boolean>>()
    val printableData: LiveData<NetLiveData<Boolean>> = mutablePrintableData

    /**
     * Distinct printers taken from the loaded files, rebuilt in place by checkPrinters;
     * getPrinterList returns a new empty list when this is null.
     */
    private var printers: ArrayList<DeviceTypeBaseEntity>? = arrayListOf()

    override fun onCleared() {
        repository.release()
        super.onCleared()
    }

    fun getPrintFileList(): List<PrintFileGcodeBean> {
        return printFiles
    }

    fun getPrinterList(): ArrayList<DeviceTypeBaseEntity> {
        return printers ?: arrayListOf()
    }

    //获取切片id列表
    fun getGcodeIds():ArrayList<String>{
        return ArrayList(printFiles.map {
            it.gcodeId
        })
    }

    //检测云打印机可用性
    fun checkPrinters(){
        // Collects each file's non-null printer and then keeps one per id, so three files on two
        // printers yield two entries.
        val lst: ArrayList<DeviceTypeBaseEntity> = arrayListOf()
        printFiles.forEach { file ->
            file.printer?.let {
                lst.add(it)
            }
        }
        printers?.clear()
        printers?.addAll(lst.distinctBy { it.id }.toList())
        if (!printers.isNullOrEmpty()) {
            // 未全部无效
            if ((printers?.size ?: 0) == 1) {
                // A single distinct printer counts as printable without any network check.
                mutablePrintableData.value = NetLiveData.Success(true)
            } else {
                mutablePrintableData.value = NetLiveData.Loading
                viewModelScope.launch {
                    val response = repository.checkPrinters(printers!!)
                    // Printable only when the call returns code 0 and result.printable equal to 0;
                    // a nonzero code with a message becomes an Error, and any other outcome,
                    // including a null response, becomes Success(false).
                    if (response != null && response.code == 0 && response.result?.printable == 0) {
                        // 表明都可用
                        mutablePrintableData.value = NetLiveData.Success(true)
                    } else if (response != null && response.code != 0 && !response.msg.isNullOrEmpty()) {
                        mutablePrintableData.value = NetLiveData.Error(null, response.code, response.msg)
                    } else {
                        // 有不可用的打印机
                        mutablePrintableData.value = NetLiveData.Success(false)
                    }
                }
            }
        } else {
            // Success(false) is reported when no loaded file has a printer.
            mutablePrintableData.value = NetLiveData.Success(false)
        }
    }

    //刷新
    fun refresh(){
        mutableListData.value = NetListLiveData.Loading
        loadGcodeList()
    }

    //初始化
    fun initSource(blogId: String, fromRecord: Boolean, gcodeId: String) {
        this.blogId = blogId
        this.fromRecord = fromRecord
        this.gcodeId = gcodeId
    }

    private fun loadGcodeList(){
        viewModelScope.launch {
            val response = repository.fetchPrintFileGcodes(blogId,gcodeId)
            val commonList = response?.result
            if (response != null && response.code == 0 && commonList != null) {
                printFiles.clear()
                // start is always 0 here because printFiles was just cleared, so each load
                // replaces the list rather than appending to it.
                val start = printFiles.size
                val list = commonList.list ?: arrayListOf()
                if (list.isEmpty()) {
                    mutableListData.value = NetListLiveData.Success(start,0,true,false)
                } else {
                    // totalCount is the size of this response's list, so 12 items give Success(0,
                    // 12, true, false).
                    totalCount = list.size
                    if (list.isNotEmpty()) {
                        printFiles.addAll(list)
                    }
                    mutableListData.value = NetListLiveData.Success(start,totalCount,true,false)
                    // When the source came from a record, printer checks are skipped and
                    // printableData is left unchanged.
                    if (!fromRecord) {
                        checkPrinters()
                    }
                }
            } else {
                // A null response, a nonzero code and a null result all end here, and a missing
                // code is reported as -1.
                mutableListData.value = NetListLiveData.Error(response?.code ?: -1 , response?.msg?:"",true)
            }
        }

    }
}
