package com.rentetia.moduledevices.module.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.rentetia.moduledevices.R

/**
 * One step of a device's network-reset guide: the step's text and its pictures. "data" is the
 * Devices, "step" the index into its deviceItems (0 when absent); "isWrap" lets the page take
 * only the height it needs, as it does inside the not-found dialog.
 */
class DistributionMsgFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.m_devices_fragment_distribution_msg, container, false)
        val args = arguments ?: Bundle()
        if (args.getBoolean("isWrap", false)) {
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val item = (args.getSerializable("data") as? Devices)?.deviceItems?.getOrNull(args.getInt("step", 0))
            ?: return root
        root.findViewById<AppCompatTextView>(R.id.processTv).text = item.resetProcess
        val mapsLayout = root.findViewById<LinearLayout>(R.id.mapsLl)
        item.resetMaps.forEach { url ->
            val image = ImageView(requireContext()).apply {
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            mapsLayout.addView(image)
            Glide.with(this).load(url).into(image)
        }
        return root
    }
}
