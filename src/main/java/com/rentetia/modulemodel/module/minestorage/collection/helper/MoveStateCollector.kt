/*
 * Turns each folder move request state into UI feedback on a `ModelCollectFolderHelper`. Loading
 * shows a loading dialog. Success dismisses it, toasts a fixed move message and passes the group
 * and folder pair to the helper's move listener. Error dismisses the dialog and toasts the error's
 * message, while Init does nothing. The handling mirrors the join collector's, only with a
 * different message and listener.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ToastUtils

class MoveStateCollector(
    private val helper: ModelCollectFolderHelper
) : FlowCollector<NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>> {
    override suspend fun emit(value: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>) {
        helper.handleMoveState(value)
    }


    /**
     * Declared as an extension on the helper, so the dialog, activity and listener calls below
     * resolve against the helper passed to the constructor.
     */
    private suspend fun ModelCollectFolderHelper.handleMoveState(
        moveState: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>
    ){
        when(moveState){
            is NetLiveUiState.Init -> {}
            is NetLiveUiState.Loading -> {
                showLoadingDialog()
            }
            is NetLiveUiState.Success -> {
                // Both outcome branches dismiss the dialog first, so a Loading followed by Success
                // or Error never leaves the loading dialog open.
                dismissLoadingDialog()
                ToastUtils.showToast(getHostActivityOf(), R.string.m_model_folder_move_suc)
                // A Success with null data still shows the toast but skips the listener. A null
                // listener skips it too.
                moveState.data?.let { moveData ->
                    getMoveSuccessListener()?.invoke(moveData.first, moveData.second)
                }
            }
            is NetLiveUiState.Error -> {
                dismissLoadingDialog()
                ToastUtils.showToast(getHostActivityOf(), moveState.msg)
            }
        }
    }
}
