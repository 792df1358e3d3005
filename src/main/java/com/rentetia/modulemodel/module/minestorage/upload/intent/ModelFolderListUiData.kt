package com.rentetia.modulemodel.module.minestorage.upload.intent

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import java.io.Serializable

/**
 * 模型文件夹列表页面状态
 */
data class ModelFolderListUiData(
    /**
     * 新建|编辑文件夹
     * 让UI展示弹窗
     */
    var newDirectory: FolderOperation = FolderOperation.Idle,

    /**
     * 列表数据更新
     */
    var loadState: Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>>? = null,
    /**
     * 模型入群请求状态处理
     */
    val joinState: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?> = NetLiveUiState.Init,
    /**
     * 移动请求状态处理
     */
    val moveState: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?> = NetLiveUiState.Init
) : Serializable
