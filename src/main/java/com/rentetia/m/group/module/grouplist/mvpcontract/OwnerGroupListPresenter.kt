package com.rentetia.m.group.module.grouplist.mvpcontract

import unnamed.GroupListContract

class OwnerGroupListPresenter : GroupListPresenter {
    constructor(rootView: GroupListContract.View) : super(rootView)

    /**
     * Owner variant. Paging and join handling come from the base class.
     */
    override fun fetchGroups(params: HashMap<String, Any>) = model.getOwnerGroupList(params)

}
