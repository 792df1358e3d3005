/*
 * Adds each given bean to the view model's other files, then reassigns otherModelList so its
 * observers are notified.
 */
package unnamed

import com.rentetia.libdb.bean.ModelFileInfoBean

internal class RefreshOtherFilesLambda(
    private val otherList: ArrayList<ModelFileInfoBean>,
    private val viewModel: ModelImportViewModel
) {

    suspend fun invoke() {
        otherList.forEach {
            viewModel.addOtherModel(it)
        }
        viewModel.otherModelList.value = viewModel.otherModelList.value
    }

}
