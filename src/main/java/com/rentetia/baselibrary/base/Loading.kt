/*
 * A value holding one flag for whether loading is shown.
 */
package com.rentetia.baselibrary.base

data class Loading(val show:Boolean)
