package com.rentetia.m.group.module.grouplist.mvpcontract

import unnamed.GroupListContract

class NormalGroupListPresenter : GroupListPresenter {
    constructor(rootView: GroupListContract.View) : super(rootView)

    /**
     * Only the request differs. Paging and join handling come from the base class.
     */
    override fun fetchGroups(params: HashMap<String, Any>) = model.getGroupList(params)
}
