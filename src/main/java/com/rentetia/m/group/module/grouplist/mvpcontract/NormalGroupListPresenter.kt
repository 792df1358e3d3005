/*
 * Group list presenter that sends its page requests to requestGroupList with a copy of the given
 * parameters.
 */
package com.rentetia.m.group.module.grouplist.mvpcontract

import unnamed.BaseGroupListPresenter
import unnamed.ListPageView

class NormalGroupListPresenter : BaseGroupListPresenter {
    constructor(rootView: ListPageView) : super(rootView)

    override fun requestGroups(params: HashMap<String, Any>) = disposables.requestGroupList(HashMap(params))
}
