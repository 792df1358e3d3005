package com.rentetia.mainjni

/**
 * @Desc native回调接口
 */
interface OsgListener:IBaseListener, ISliceListener, IMoonListener ,IPictureListener
