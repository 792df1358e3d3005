/*
 * Shows an empty state inside one fixed container view: an icon, a message and an optional button.
 * The ids of those three child views are resolved from the base library's resources. showEmpty
 * sets the icon and text, and setButton styles the button and wires its click. The listener from
 * setButtonClickListener is read when the button is tapped, so it can be set before or after
 * setButton.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.rentetia.baselibrary.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class EmptyStateView3(private val emptyContainer:View):EmptyStateView {
    private var currentView: View = emptyContainer
    private var clickListener : View.OnClickListener?=null

    override fun getView(): View = currentView

    override fun setButtonClickListener(listener: LazyClickListener) {
        this.clickListener=listener
    }

    override fun setVisibility(visibility: Int) {
        getView().visibility=visibility
    }
    /**
     * An emptyIcon of 0 hides the icon whatever visibleIcon says. Otherwise the icon gets
     * visibleIcon and the image. Missing icon or text views are skipped.
     */
    override fun showEmpty(emptyIcon: Int, visibleIcon: Int, text: CharSequence, visibleText: Int) {
        val iconView=getView().findViewById<ImageView>(iconViewId)
        iconView?.apply {
            if(emptyIcon==0){
                visibility=View.GONE
            }else{
                visibility=visibleIcon
                setImageResource(emptyIcon)
            }
        }
        val textView=getView().findViewById<TextView>(textViewId)
        textView?.apply {
            this.text=text
            visibility = visibleText
        }
    }

    override fun setButton(btnText: String, visibleBtn: Int) {
        val btnView=getView().findViewById<Button>(buttonId)
        btnView.apply {
            setBackgroundResource(R.drawable.bg_selector_blue_btn)
            text=btnText
            visibility = visibleBtn
            // Calls the stored listener, if any, and then reports the click to the Sensors Data
            // auto-track helper.
            setOnClickListener {
                clickListener?.onClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
    private val iconViewId: Int= R.id.emptyViewIcon

    private val textViewId: Int =R.id.emptyViewText

    private val buttonId:Int= R.id.emptyViewBtn
}
