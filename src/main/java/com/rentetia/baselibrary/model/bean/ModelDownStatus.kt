/*
 * Download task lifecycle states, each tagged with a fixed integer index.
 */
package com.rentetia.baselibrary.model.bean

/**
 * The index runs from 0 to 5 in declaration order.
 */
enum class ModelDownStatus(val index: Int) {
    STATUS_UNSTART(0),      //未开始,下载任务未启动
    STATUS_START(1),        //下载开始,下载任务启动中
    STATUS_STOP(2),         //下载暂停,下载任务api已暂停
    STATUS_COMPLETE(3),     //下载完成,下载文件已完成
    STATUS_ERROR(4),        //下载失败,下载api任务有失败
    STATUS_DEL(5)        //已删除
}
