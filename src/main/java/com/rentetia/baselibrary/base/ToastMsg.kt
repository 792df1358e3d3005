/*
 * Carries a toast message; msg is typed Any, so any value fits.
 */
package com.rentetia.baselibrary.base

data class ToastMsg(val msg: Any)
