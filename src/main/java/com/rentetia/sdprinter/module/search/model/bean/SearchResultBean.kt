package com.rentetia.sdprinter.module.search.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.TopicInfoBean

import java.io.Serializable

/**
 * 搜索结果数据
 *
 * @property itemUser 人
 * @property itemModel 模型
 * @property itemGroup 圈子
 * @property itemPost 帖子
 * @property itemActive 活动
 * @property itemTopic 话题
 */
data class SearchResultBean(
    var itemUser: CommonListBean<SimpleUserInfo>? = null,
    var itemModel: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>? = null,
    var itemGroup: CommonListBean<GroupInfoBean>? = null,
    var itemPost: CommonListBean<PostDetailInfo>? = null,
    var itemActive: CommonListBean<ActiveInfoBean>? = null,
    var itemTopic: ArrayList<TopicInfoBean>? = null
): Serializable
