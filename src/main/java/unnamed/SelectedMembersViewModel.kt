/*
 * Keeps a member selection as a list of items, an id-to-name map and a LiveData of results,
 * changed through toggleSelection.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.model.bean.GroupModelSimpleBean

class SelectedMembersViewModel : ViewModel() {
    val resultLiveData = MutableLiveData<NetLiveData<Boolean>>()
    val selectedItems: ArrayList<GroupModelSimpleBean<SimpleUserInfo>> = arrayListOf()
    val idNameMap = hashMapOf<String, String>()
    /**
     * Matches items with equals. Deselecting removes the item and its map entry and posts
     * Success(false), which must happen on the main thread. Selecting only appends, leaving the
     * map and LiveData untouched.
     */
    fun toggleSelection(item: GroupModelSimpleBean<SimpleUserInfo>): Boolean {
        return if (selectedItems.contains(item)) {
            selectedItems.remove(item)
            idNameMap.remove(item.id)
            resultLiveData.value = NetLiveData.Success(false)
            false
        } else {
            selectedItems.add(item)
            true
        }
    }
}
