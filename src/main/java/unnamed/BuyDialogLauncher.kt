/*
 * Shows the product purchase dialog and turns its integer result code into the caller's (success,
 * code) callback. Code 1 reports (true, 0). Code 2 first shows a blocking max-days tip and then
 * reports (false, 0). Any other code is passed on as (false, code).
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rentetia.libthirty.R
import com.rentetia.thirty.zh.buy.BuyProductDialogFragment

/**
 * 订阅价格Dialog启动器
 */
class BuyDialogLauncher(
    private val activity: FragmentActivity,
) {

    fun launchBuy(data: HashMap<String, Any?>, rr: (Boolean, Int) -> Unit) {
        showBuyDialog(data, rr)
    }

    /**
     * 支付结果
     */
    fun onPayResult(data: java.util.HashMap<String, Any?>, r: Function1<String, Unit>) {

    }

    /**
     * 清空支付状态
     */
    fun clearState() {

    }

    /**
     * 先选择购买的产品
     */
    private fun showBuyDialog(data: HashMap<String, Any?>, r: (Boolean, Int) -> Unit) {
        val buyFragment = BuyProductDialogFragment()
        buyFragment.setPayResultListener { code: Int ->
            when (code) {
                1 -> {
                    r(true, 0)
                }

                2 -> {
                    showMaxDaysTip(r)
                }

                else -> {
                    r(false, code)
                }
            }
        }
        val bundle = Bundle()
        // A HashMap is Serializable, so the whole map travels as the "data" argument, but saving
        // the bundle only works if every value in it is serializable too.
        bundle.putSerializable("data", data)
        buyFragment.arguments = bundle
        buyFragment.show(activity.supportFragmentManager, "buy")
    }

    /**
     * 提示用户已达到最大会员天数
     */
    private fun showMaxDaysTip(r: Function2<Boolean, Int, Unit>) {
        val dialog2 = MessageDialog2(
            activity,
            activity.getString(R.string.l_thirty_tip_vip_max_days),
            "", null,
            null,
            activity.getString(com.rentetia.baselibrary.R.string.got_it)
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            r(false, 0)
        }
        // Neither back press nor an outside tap closes the tip, so the only way r gets called here
        // is through the got-it button.
        dialog2.setCancelable(false)
        dialog2.setCanceledOnTouchOutside(false)
        dialog2.show()
    }

}
