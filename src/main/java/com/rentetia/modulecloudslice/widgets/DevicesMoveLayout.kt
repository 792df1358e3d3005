/*
 * Builds a constraint layout that inflates a single device-type sort row and adds it as its only
 * child, keeping a reference to it in itemView.
 */
package com.rentetia.modulecloudslice.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.modulecloudslice.R

class DevicesMoveLayout (context: Context, ) : ConstraintLayout(context) {
     var itemView: View ?= null
     init {
          inflateView()
     }

     /**
      * 填充布局
      */
     private fun inflateView() {
          // With a null root, the root attributes of the row's layout are not applied, and addView
          // gives the row default layout params.
          itemView = LayoutInflater.from(context).inflate(R.layout.m_cs_item_device_type_sort, null);
          this.addView(itemView);
     }


     private fun setInfoText(name: String?) {
          itemView?.findViewById<AppCompatTextView>(R.id.itemDTypeSortTv)?.apply {
               text = name ?: ""
          }
     }

}
