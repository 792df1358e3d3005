/*
 * Holds the state of a device credential screen, and each result reaches the UI through a private
 * mutable holder paired with a read-only LiveData. loadDevice is the entry point: it publishes a
 * starting credential from deviceBoxInfo, requests the key file token for an existing device, and
 * then loads the course list. Both fetch methods publish Loading, then Success or Error, and on
 * success they replace the current credential. refreshKeyToken and exportCredentialFile read
 * whichever credential was published last, so they depend on loadDevice or a fetch having run
 * first.
 */
package unnamed

import android.content.Context
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.RaspPieCourseBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialFileBean
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LiveData

class DeviceCredentialViewModel : ViewModel() {

    /**
     * Set by the caller before loadDevice; null selects the new-device path, which publishes an
     * empty credential and makes no request.
     */
    var deviceBoxInfo: DeviceBoxInfoBean? = null
    /**
     * Set to true only when fetchKeyToken succeeds with a blank id; nothing here sets it back to
     * false.
     */
    var isNewDevice = false

    /**
     * Written by loadDevice and by both fetches; its id and keyFileToken drive refreshKeyToken and
     * exportCredentialFile.
     */
    private val credentialLiveData = MutableLiveData2<RaspPieCredentialBean>()
    val credentialState: LiveData<RaspPieCredentialBean> = credentialLiveData

    private val keyTokenLiveData = MutableLiveData2<NetLiveData<String>>()
    val keyTokenState: LiveData<NetLiveData<String>> = keyTokenLiveData

    private val keyFileTokenLiveData = MutableLiveData2<NetLiveData<String>>()
    val keyFileTokenState: LiveData<NetLiveData<String>> = keyFileTokenLiveData

    private val credentialFileLiveData = MutableLiveData2<NetLiveData<RaspPieCredentialFileBean>>()
    val credentialFileState : LiveData<NetLiveData<RaspPieCredentialFileBean>> = credentialFileLiveData

    /**
     * Filled by loadCourses; coursesState carries no items, so observers read this list once it
     * fires.
     */
    val courses = arrayListOf<RaspPieCourseBean>()
    private val coursesLiveData = MutableLiveData2<NetListLiveData>()
    val coursesState : LiveData<NetListLiveData> = coursesLiveData

    fun loadCourses(){
        viewModelScope.launch {
            // Clearing and refilling run with no suspension point between them, so repeated calls
            // rebuild the list rather than appending duplicates.
            delay(500)
            courses.clear()
            val config = ConfigManager.getInstance().getServerConfig()
            // If the config or raspberryV2 is null, the list stays empty but Success is still
            // posted.
            config?.settings?.raspberryV2?.let {
                it.forEach {
                    courses.add(RaspPieCourseBean(it.name,it.url))
                }
            }
            coursesLiveData.setValue(NetListLiveData.Success(0, 0,true, false))
        }
    }


    /**
     * Created only when the first fetch needs it.
     */
    private val repository: DeviceBoxRepository by lazy {
        createRepository()
    }

    private fun createRepository(): DeviceBoxRepository {
        return DeviceBoxRepository()
    }

    fun loadDevice(){
        deviceBoxInfo?.let {
            // Shows the known id and name at once; the server result from fetchKeyFileToken later
            // replaces this credential.
            credentialLiveData.setValue(RaspPieCredentialBean(it.oldId,it.deviceName))
            fetchKeyFileToken(it.oldId)
        }?:let{
            credentialLiveData.setValue(RaspPieCredentialBean())
        }
        loadCourses()
    }


    //写入key文件
    private suspend fun writeKeyFile(file: File, key: String) : Exception? {
        // Reports failure by returning the exception instead of throwing; null means the key was
        // written.
        return withContext(Dispatchers.IO){
            var exception: Exception? = null
            var outputStream: OutputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                // Deletes any previous file so that its old content is not kept.
                if (file.exists()) {//删除旧文件
                    file.delete()
                }
                FileUtils.createFile(file)
                fileOutputStream = FileOutputStream(file)
                val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
                outputStream = bufferedOutputStream
                // Writes the token as UTF-8 bytes with no newline added.
                outputStream.write(key.toByteArray(Charset.forName("utf-8")))
                outputStream.close()
                fileOutputStream.close()
            }catch (e: Exception){
                exception = e
            }finally {
                // A close failure here replaces any earlier exception as the returned one.
                try {
                    outputStream?.close()
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    exception = e
                }
            }
            exception
        }
    }


    fun exportCredentialFile(context: Context){
        // The token is read before launching; without a credential or token it is "", so an empty
        // file is written.
        val token = credentialState.value?.keyFileToken?:""
        val oldId = credentialState.value?.dn
        viewModelScope.launch(start = CoroutineStart.DEFAULT) {
            var keyTk: File? = null
            var e : java.lang.Exception? = null
            try {
                val filePath = FileUtils.getDir(context,Environment.DIRECTORY_DOWNLOADS)
                // Uses a fixed name, so each export overwrites the previous file in the downloads
                // directory.
                keyTk = File(filePath,"rasp_pie_credential.tk")
                if (keyTk.exists()){
                    keyTk.delete()
                }
                // If createNewFile returns false, this counts as failure with e still null, so the
                // Error carries no exception.
                if (!keyTk.createNewFile()){
                    keyTk = null
                }
            }catch (ex : java.lang.Exception){
                keyTk = null
                ex.printStackTrace()
                e = ex
            }
            if (keyTk == null){
                credentialFileLiveData.setValue(
                    NetLiveData.Error(e,0,"")
                )
                return@launch
            }
            //写文件
            val writeException = writeKeyFile(keyTk,token)
            if (writeException != null){
                credentialFileLiveData.setValue(
                    NetLiveData.Error(writeException,0,"")
                )
                return@launch
            }
            // Built from the file after writing, so the reported length is the token's byte count.
            val data = RaspPieCredentialFileBean(
                FileUtils.getFileName(keyTk),
                keyTk.length(),
                keyTk.length(),
                keyTk.absolutePath
            )
            credentialFileLiveData.setValue(NetLiveData.Success(
                data
            ))
        }
    }


    fun refreshKeyToken(){
        // A missing credential or id gives "", which fetchKeyToken treats as a request to create a
        // device.
        val id = credentialLiveData.value?.id?:""
        fetchKeyToken(id)
    }
    fun fetchKeyToken(id : String = ""){
        keyTokenLiveData.setValue(NetLiveData.Loading)
        repository.getRaspPieCredential(id,object : ResultCallback2<RaspPieCredentialBean>{
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                keyTokenLiveData.setValue(
                    NetLiveData.Error(e,code,msg)
                )
            }

            override fun onSuccess(result: RaspPieCredentialBean?) {
                result?.let {
                    // A blank id means the server created a device, so other listeners are told
                    // its name with the PIE type.
                    if (id.isBlank()){//创建设备
                        isNewDevice = true
                        EventBus.getDefault().post(
                            DeviceDataChangeEvent(
                                DeviceBoxInfoBean(
                                    deviceName = it.dn,
                                    type = DeviceBoxType.PIE.v
                                )
                            )
                        )
                    }
                    keyTokenLiveData.setValue(NetLiveData.Success(it.keyFileToken))
                    credentialLiveData.setValue(it)
                }?:let {
                    onError(0,"",null)
                }
            }
        })
    }


    /**
     * Same request as fetchKeyToken, but it reports to keyFileTokenState and skips the new-device
     * handling; loadDevice calls it for existing devices.
     */
    fun fetchKeyFileToken(id : String){
        keyFileTokenLiveData.setValue(NetLiveData.Loading)
        repository.getRaspPieCredential(id,object : ResultCallback2<RaspPieCredentialBean>{
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                keyFileTokenLiveData.setValue(
                    NetLiveData.Error(e,code,msg)
                )
            }

            override fun onSuccess(result: RaspPieCredentialBean?) {
                result?.let {
                    keyFileTokenLiveData.setValue(NetLiveData.Success(it.keyFileToken))
                    credentialLiveData.setValue(it)
                }?:let {
                    onError(0,"",null)
                }
            }
        })
    }
}
