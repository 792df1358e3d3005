package com.rentetia.modulemodel.module.modeldetail

/** Marks a page whose user-info views report their statistics under the page. */
interface IUserInfoStaticsProvider
