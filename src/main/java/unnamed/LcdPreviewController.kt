/*
 * Binds a parameter grid and an accessory status panel to a PrintParamsViewModel. Construction
 * sets up a two-column grid, shows the panel when boxInfo.showAfu() is true, and registers a
 * listener. On each data change that listener runs applyParamsToItems over editParamList, then
 * redraws the whole list. updateStatus and setOffline act only when they are called.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.rentetia.cloudslice.model.bean.LcdParamsIndex
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.lcd.adapter.LcdPreviewAdapter

class LcdPreviewController(
    private val fragment: Fragment,
    private val mDataControl: PrintParamsViewModel,
    private val mDataBind: LcdFragmentBinding
) {
    /**
     * Built on first use, which happens when the init block assigns it to the list. Its items come
     * from prepareParamItems using the fragment's context.
     */
    private val adapter by lazy {
        createAdapter(mDataControl, fragment)
    }
    init {
        mDataBind.paramsLayout.paramsList.run {
            layoutManager = GridLayoutManager(fragment.requireContext(), 2)
            adapter = this@LcdPreviewController.adapter
        }

        if (mDataControl.boxInfo.showAfu()) {
            showAccessories()
        }

        // On every data change, item values are recomputed first, and only then is the whole list
        // redrawn.
        mDataControl.addListener(object : DataChangeListener {
            override fun onDataChanged() {
                resetParams()
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Falls back to a default when lcdIotInfo or the key's value is null. Three keys are divided
     * by 1000 using integer division: for example, an INIT_EXPOSURE value of 2500 gives 2, and a
     * missing one gives 10. PRINT_EXPOSURE and all other keys are returned unscaled, with defaults
     * of 1000 and 1.
     */
    fun getParamValue(key : String?): Number {
        return if (key == LcdParamsIndex.INIT_EXPOSURE.value) {
            (mDataControl.lcdIotInfo?.getKeyValue(key) ?: 10000).toInt() / 1000
        } else if (key == LcdParamsIndex.DELAY_LIGHT.value) {
            (mDataControl.lcdIotInfo?.getKeyValue(key) ?: 1000).toInt() / 1000
        } else if (key == LcdParamsIndex.PRINT_EXPOSURE.value) {
            mDataControl.lcdIotInfo?.getKeyValue(key) ?: 1000
        }else if(key == LcdParamsIndex.CUSHION_DELAY_LIGHT.value){
            (mDataControl.lcdIotInfo?.getKeyValue(key) ?: 0).toInt() / 1000
        }
        else {
            mDataControl.lcdIotInfo?.getKeyValue(key) ?: 1
        }
    }
    companion object {
        private fun createAdapter(dataControl: PrintParamsViewModel, fragment: Fragment): LcdPreviewAdapter {
            return LcdPreviewAdapter(dataControl.prepareParamItems(fragment.context))
        }
        /**
         * Because it is private to the companion, it can be called only inside this class.
         */
        private fun LcdPreviewController.resetParams() {
            applyParamsToItems()
        }
    }

    /**
     * Sets fixed icons and labels. The RFID and AFU rows clear their secondary line. The
     * temperature and surplus rows put their label there, leaving primaryText for updateStatus.
     */
    fun showAccessories(){
        mDataBind.accessoryLayout.root.visibility = View.VISIBLE
        mDataBind.accessoryLayout.rfidItem.iconView.setImageResource(R.mipmap.m_devices_icon_frid)
        mDataBind.accessoryLayout.rfidItem.primaryText.text = "RFID"
        mDataBind.accessoryLayout.rfidItem.secondaryText.text = ""


        mDataBind.accessoryLayout.afuItem.iconView.setImageResource(R.mipmap.m_devices_icon_afu)
        mDataBind.accessoryLayout.afuItem.primaryText.text = if (mDataControl.boxInfo.isR012())fragment.getString(R.string.lcd_hyperfeed_status) else fragment.getString(R.string.lcd_afu_status)
        mDataBind.accessoryLayout.afuItem.secondaryText.text = ""


        mDataBind.accessoryLayout.resinTempItem.iconView.setImageResource(R.mipmap.m_devices_icon_temp)
        mDataBind.accessoryLayout.resinTempItem.secondaryText.text = fragment.getString(R.string.lcd_resin_temperature)


        mDataBind.accessoryLayout.resinSurplusItem.iconView.setImageResource(R.mipmap.m_devices_icon_bottle)
        mDataBind.accessoryLayout.resinSurplusItem.secondaryText.text = fragment.getString(R.string.lcd_resin_surplus)
    }

    /**
     * When boxInfo.showLcdCut() holds, CUSHION_SPEED and ELE_SPEED are multiplied by 60 and
     * relabelled mm/min without a range check, so 3 becomes 180. Any other item is updated only if
     * its value, truncated to Int, lies within minValue_2..maxValue_2; otherwise it keeps its old
     * value.
     */
    fun applyParamsToItems() {
        mDataControl.editParamList.forEach {

            val value = getParamValue(it.key)


            if (mDataControl.boxInfo.showLcdCut()){
                if (it.key == LcdParamsIndex.CUSHION_SPEED.value){
                    it.nameLanguage?.unit = "mm/min"
                    it.currentV = (value.toInt() * 60)
                    it.defaultValue = it.currentV
                    return@forEach
                }

                if (it.key == LcdParamsIndex.ELE_SPEED.value){
                    it.nameLanguage?.unit = "mm/min"
                    it.currentV = value.toInt() * 60
                    it.defaultValue = it.currentV

                    return@forEach
                }

            }


            if (value.toInt() >= it.minValue_2 && value.toInt() <= it.maxValue_2) {
                it.currentV = value
                it.defaultValue = it.currentV
            }
        }
    }



    /**
     * Calls setValueHidden only when the state actually changes.
     */
    fun setOffline(isOffline : Boolean){
        if (adapter.isValueHidden != isOffline)adapter.setValueHidden(isOffline)
    }

    /**
     * An afuInsert of 0 hides the AFU row. Otherwise the row lists automatic feeding and feed
     * heating for each flag equal to 1, joined by 、 when both are on. When both flags are 0 it
     * shows the not-open string instead.
     */
    fun updateStatus(){
        if (mDataControl.lcdIotInfo?.afuInsert== 0){
            mDataBind.accessoryLayout.afuItem.root.visibility = View.GONE
        }else{
            mDataBind.accessoryLayout.afuItem.root.visibility = View.VISIBLE
            val stringBuilder = StringBuilder()
            if (mDataControl.lcdIotInfo?.autoFeed == 0 && mDataControl.lcdIotInfo?.feedHeat == 0){
                stringBuilder.append(fragment.getString(R.string.lcd_afu_no_open))
            }else{
                if (mDataControl.lcdIotInfo?.autoFeed == 1){
                    stringBuilder.append(fragment.getString(R.string.lcd_automatic_feeding))
                }
                if (mDataControl.lcdIotInfo?.autoFeed == 1 && mDataControl.lcdIotInfo?.feedHeat == 1){
                    stringBuilder.append("、")
                }
                if (mDataControl.lcdIotInfo?.feedHeat == 1){
                    stringBuilder.append(fragment.getString(R.string.lcd_feed_heating))
                }
            }

            mDataBind.accessoryLayout.afuItem.secondaryText.text = stringBuilder.toString()
        }



        // A temperature of exactly 0.0 shows --, as does a surplus of 0 or null. Other values show
        // two decimals with °C, or a count in grams.
        mDataBind.accessoryLayout.resinTempItem.primaryText.text = if (mDataControl.lcdIotInfo?.resinTemp == 0.0)"--" else "${String.format("%.2f",mDataControl.lcdIotInfo?.resinTemp ?: 0.0)}°C"
        mDataBind.accessoryLayout.resinSurplusItem.primaryText.text = if ((mDataControl.lcdIotInfo?.resinSurplus ?: 0) == 0)"--" else "${mDataControl.lcdIotInfo?.resinSurplus}g"
    }
}
