// Stand-in for QMUI 1.x QMUIGroupListView.Section.setSeparatorDrawableRes, which the served QMUI 2.0.1 no longer has: its sections draw their own separators, so the drawables are not applied.
package com.qmuiteam.qmui.widget.grouplist

fun QMUIGroupListView.Section.setSeparatorDrawableRes(single: Int, top: Int, bottom: Int, middle: Int): QMUIGroupListView.Section = this
