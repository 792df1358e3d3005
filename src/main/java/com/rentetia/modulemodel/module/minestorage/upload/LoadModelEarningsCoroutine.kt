/*
 * Fetches the earnings of the model group held in a list item, through the fragment's group
 * repository.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelEarningsBean

internal class LoadModelEarningsCoroutine(
	private val fragment: ModelUploadedListV2Fragment,
	private val item: MultiItemEntity,
) {
	suspend operator fun invoke(): SimpleResponseBean<ModelEarningsBean> {
		// The item must be a GroupModelSimpleBean. Any other type throws ClassCastException here.
		val id = (item as GroupModelSimpleBean<*>).id
		return fragment.mGroupModelRepository.getModelEarnings(id)
	}
}
