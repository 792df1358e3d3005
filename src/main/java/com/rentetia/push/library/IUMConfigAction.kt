package com.rentetia.push.library

/**
 *
 * Class: IUMConfigAction
 */
interface IUMConfigAction
