package com.rentetia.push.library

/**
 *
 * Class: IPushAction
 *
 * 推送相关接口
 *
 */
interface IPushAction
