/*
 * Decides how to confirm deleting a model group. It fetches the group's earnings on the IO
 * dispatcher, closes the loading dialog, then shows one of two dialogs that carry the delete
 * action.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import unnamed.CoroutineLauncher
import unnamed.LoadingDialog
import kotlinx.coroutines.Dispatchers

internal class DeleteModelGroupCoroutine(
	private val loadingDialog: LoadingDialog,
	private val fragment: ModelUploadedListV2Fragment,
	private val delAction: Runnable,
	private val item: MultiItemEntity,
) {
	suspend operator fun invoke() {
		val bean = CoroutineLauncher.asyncTask(Dispatchers.IO) { LoadModelEarningsCoroutine(fragment, item).invoke() }

		loadingDialog.dismiss()
		// A missing result counts as zero earnings, so the plain confirmation is shown.
		val earn = bean.result?.totalEarnings ?: 0
		// For example, 120 earned puts "120" into the earnings tip dialog. Zero or less gets the
		// ordinary confirm prompt.
		if (earn > 0) {
			val message = fragment.getString(R.string.f_model_coin_freeze_tip, earn.toString())
			fragment.showDeleteGroupDialog(message, delAction)
		} else {
			val message = fragment.getString(com.rentetia.modulemodel.R.string.m_model_hint_del_model_group)
			fragment.showConfirmDialog(message, delAction)
		}
	}
}
