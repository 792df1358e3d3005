/*
 * Loads the country area-code list for the picker and feeds it to the view. start() must run
 * first: it reads the English setting, then reads a raw text resource into a string and hands it
 * with that flag to AreaCodeModel. The model's callback fills mDataList, which getDataList hands
 * to the view, so the view renders the same list the callback fills, and then tells the view which
 * rows to refresh and which index letters to show. onDestroy cancels the model's pending work, and
 * loadMore and refresh do nothing.
 */
package com.rentetia.moduleaccount.module.areacode.mvpcontract

import com.rentetia.account.model.AreaCodeResult
import com.rentetia.account.model.AreaCodeSectionBean
import com.rentetia.moduleaccount.R
import unnamed.AppConfig
import unnamed.AreaCodeContract
import unnamed.AreaCodeModel
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * 国家区号页面业务实现
 */
class AreaCodePresenter(rootView: AreaCodeContract.View) : AreaCodeContract.Presenter {

    //页面view层
    val view: AreaCodeContract.View = rootView

    //返回数据
    private val mDataList = ArrayList<AreaCodeSectionBean>()

    //model 层
    private var mAreaCodeModel = AreaCodeModel()

    //区号是否使用英文
    private var mIsUseEnglish = false

    override fun loadMore() {}

    override fun getDataList(): MutableList<AreaCodeSectionBean> {
        return mDataList
    }

    override fun start() {
        //判断是否使用英文
        mIsUseEnglish = AppConfig.isUseEnglish()
        loadAreaCodes()
    }

    private fun loadAreaCodes() {
        //取出文本资源文件中的国家区号
        val inputStream = view.getHostContext()?.resources?.openRawResource(R.raw.country_infos_en)?.readStream().orEmpty()
        //通过model层进行数据处理
        mAreaCodeModel.load(inputStream, mIsUseEnglish, object : ResultCallback<AreaCodeResult> {
            override fun onSuccess(result: AreaCodeResult?) {
                if (result == null) {
                    // A null result goes through the failure path with code 0 and an empty
                    // message.
                    onFailure(0, "", null)
                    return
                }
                //执行完成刷新界面
                if (result.datas.isNotEmpty()) mDataList.clear()
                val oldSize = mDataList.size
                val limit = result.datas.size
                mDataList.addAll(result.datas)
                // After a non-empty load oldSize is 0, so the view is told to refresh rows 0 to
                // limit.
                view.loadData(oldSize, limit, true, false)
                //根据获取tag做字母快捷悬浮显示
                view.setSideBarLetters(result.tags)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.onLoadError(code, msg.orEmpty(), true)
            }
        })
    }

    override fun refresh() {
        //do nothing
    }

    /**
     * 读取流信息
     */
    private fun InputStream?.readStream(): String {
        // A null stream yields an empty string, and nothing is read.
        if (this == null) {
            return ""
        }
        var result = ""
        var inputSteam = this
        val output = ByteArrayOutputStream()
        try {
            val buffer = ByteArray(1024)
            // Copies the stream in 1024-byte chunks until read returns -1 at the end of the
            // stream.
            var len = inputSteam.read(buffer)
            while (len != -1) {
                output.write(buffer, 0, len)
                len = inputSteam.read(buffer)
            }
        } finally {
            try {
                // Decoding and closing sit in finally, so both streams are closed even if read
                // throws, though that exception still propagates. toString() decodes with the
                // platform default charset.
                result = output.toString()
                output.close()
                inputSteam.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops any load still running in the model when the lifecycle owner is destroyed.
        mAreaCodeModel.cancel()
    }
}
