/*
 * Group list presenter that sends its page requests to requestCircleList with a copy of the given
 * parameters.
 */
package com.rentetia.m.group.module.grouplist.mvpcontract

import unnamed.BaseGroupListPresenter
import unnamed.ListPageView

class OwnerGroupListPresenter : BaseGroupListPresenter {
    constructor(rootView: ListPageView) : super(rootView)

    override fun requestGroups(params: HashMap<String, Any>) = disposables.requestCircleList(HashMap(params))

}
