package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean

/**
 * One printer series on the printer-type page: the series name over its printer types. A tap on a
 * type reports it; when [selectable] it also becomes the series' one selected type. A [collapsed]
 * series shows its types after a tap on its name.
 */
class DeviceSeriesView(
    context: Context,
    series: DeviceSeriesBean,
    private val devices: ArrayList<DeviceTypeInfoBean>,
    collapsed: Boolean,
    private val listener: Listener,
    private val selectable: Boolean
) {

    interface Listener {
        fun onDeviceSelected(bean: DeviceTypeInfoBean)

        fun onItemClick(view: View, index: Int, bean: DeviceTypeInfoBean)
    }

    private val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val itemViews = ArrayList<TextView>()

    init {
        val title = TextView(context).apply { text = series.name }
        title.setOnClickListener { items.visibility = if (items.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        root.addView(title)
        devices.forEachIndexed { index, bean ->
            val item = TextView(context).apply { text = bean.name }
            item.setOnClickListener {
                listener.onItemClick(it, index, bean)
                if (selectable) listener.onDeviceSelected(bean)
            }
            itemViews.add(item)
            items.addView(item)
        }
        items.visibility = if (collapsed) View.GONE else View.VISIBLE
        root.addView(items)
    }

    fun getContentView(): View = root

    /** Marks [device] as this series' selected type; null clears the selection. */
    fun setSelectedDevice(device: DeviceTypeInfoBean?) {
        devices.forEachIndexed { index, bean ->
            bean.hasSelected = bean == device
            itemViews[index].isSelected = bean.hasSelected
        }
    }
}
