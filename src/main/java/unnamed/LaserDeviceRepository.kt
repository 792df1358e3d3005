/*
 * Keeps laser devices in the database through its DAO, and keeps device boxes and cloud printers
 * as Gson-serialised lists in app files. Every file change reads the whole list, edits it and
 * writes it back under the repository's own monitor; file reads take the same lock, so readers and
 * writers don't interleave. The Observable wrappers run that file work on the IO scheduler. The
 * device page query is delegated to iot2Controller.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libdb.AppDataBase
import com.rentetia.libdb.bean.LaserDeviceEntity
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Type

class LaserDeviceRepository(val dataBase: AppDataBase) {

    fun saveDevice(infoEntity: LaserDeviceEntity) {
        dataBase.getResDao().insert(infoEntity)
    }

    fun updateDevice(laserDevice: LaserDeviceEntity) {
        dataBase.getResDao().update(laserDevice)
    }

    fun findDevice(id: Long): LaserDeviceEntity {
        // Throws a NullPointerException when no row has this id.
        return dataBase.getResDao().findById(id)!!
    }

    // The boxes and cloud printers kept on the phone, each list a JSON file under files/device.
    private val gson = Gson()
    /**
     * Getters, so the path is rebuilt from the app's files directory on every access.
     */
    private val boxFile get() = File(Utils.getApp().filesDir, "device/localBoxes.json")
    private val printerFile get() = File(Utils.getApp().filesDir, "device/localPrinters.json")

    private fun <T> readList(file: File, type: Type): MutableList<T> =
        if (file.exists()) gson.fromJson<MutableList<T>>(file.readText(), type) ?: mutableListOf() else mutableListOf()

    private fun writeList(file: File, list: List<*>) {
        // Creates the device directory on the first write.
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(list))
    }

    private fun localBoxes(): MutableList<DeviceBoxInfoBean> =
        readList(boxFile, object : TypeToken<MutableList<DeviceBoxInfoBean>>() {}.type)

    private fun localPrinters(): MutableList<CloudSliceDevice> =
        readList(printerFile, object : TypeToken<MutableList<CloudSliceDevice>>() {}.type)

    fun getAllLocalDeviceBox(): Observable<List<DeviceBoxInfoBean>> =
        Observable.fromCallable<List<DeviceBoxInfoBean>> { synchronized(this) { localBoxes() } }.subscribeOn(Schedulers.io())

    fun insertLocalDeviceBox(box: DeviceBoxInfoBean): Observable<Boolean> =
        Observable.fromCallable { updateSingle(box); true }.subscribeOn(Schedulers.io())

    /**
     * Insert and update are the same upsert keyed on id.
     */
    fun updateLocalDeviceBox(box: DeviceBoxInfoBean): Observable<Boolean> = insertLocalDeviceBox(box)

    /** Writes the box over the stored one with the same id, or adds it. */
    @Synchronized
    fun updateSingle(box: DeviceBoxInfoBean) {
        val list = localBoxes()
        // Only the first stored box with a matching id is replaced.
        val index = list.indexOfFirst { it.id == box.id }
        if (index < 0) list.add(box) else list[index] = box
        writeList(boxFile, list)
    }

    @Synchronized
    fun deleteLocalDeviceBox(boxes: List<DeviceBoxInfoBean>) {
        // Drops every stored box whose id matches any given box. An empty list rewrites the file
        // unchanged.
        writeList(boxFile, localBoxes().filter { box -> boxes.none { it.id == box.id } })
    }

    /** The stored printers whose number is among printerNos. */
    fun getPrinterListByPrinterNo(printerNos: List<String?>?): Observable<SimpleResponseBean<MutableList<CloudSliceDevice>?>> =
        Observable.fromCallable {
            SimpleResponseBean<MutableList<CloudSliceDevice>?>().apply {
                // The label is needed because, inside apply, this is the response bean. A null
                // printerNos yields an empty result; for example, stored P1 and P2 with printerNos
                // [P2] give [P2].
                result = synchronized(this@LaserDeviceRepository) { localPrinters() }
                    .filter { printerNos?.contains(it.PrinterNo) == true }.toMutableList()
            }
        }.subscribeOn(Schedulers.io())

    fun loadDevicePage(body: CloudDeviceBody): Observable<Iot2Response> =
        iot2Controller.loadDevicePage(body).subscribeOn(Schedulers.io())

    /** Stores the printers, each replacing the stored one with its number. */
    fun updatePrinterListToLocal(printers: List<CloudSliceDevice>?): Disposable =
        Observable.fromCallable {
            synchronized(this) {
                // For example, stored A and B with incoming B' and C keeps A and writes A, B', C.
                // A null list rewrites the stored printers unchanged.
                val kept = localPrinters().filter { old -> printers.orEmpty().none { it.PrinterNo == old.PrinterNo } }
                writeList(printerFile, kept + printers.orEmpty())
            }
            true
        }.subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
}
