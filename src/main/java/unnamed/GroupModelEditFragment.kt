/*
 * Builds a vertical form in code with two text fields and an OK button, prefilled from the
 * fragment's argument. Pressing OK copies both texts into the model, disables the button and sends
 * the model through editGroupModel. Success hands the result's groupItem to the activity; an error
 * re-enables the button and shows a toast.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean

/**
 * Edits a published model's name and description (argument "groupModel", a GroupModelEditBean);
 * on success the activity finishes with RESULT_OK and the saved item as "groupModel".
 */
class GroupModelEditFragment : Fragment() {
    private val repository = GroupModelRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or differently typed argument falls back to a new GroupModelEditBean, so the
        // form opens with that bean's default name and introduction.
        val model = arguments?.getSerializable("groupModel") as? GroupModelEditBean ?: GroupModelEditBean()
        val layout = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val nameEt = EditText(inflater.context).apply { setText(model.name) }
        val descEt = EditText(inflater.context).apply { setText(model.introduction) }
        val saveBtn = Button(inflater.context).apply { setText(android.R.string.ok) }
        layout.addView(nameEt)
        layout.addView(descEt)
        layout.addView(saveBtn)
        saveBtn.setOnClickListener {
            model.name = nameEt.text.toString()
            model.introduction = descEt.text.toString()
            // Blocks a second request while one is pending; only onError turns the button back on.
            saveBtn.isEnabled = false
            repository.editGroupModel(model, object : ResultCallback2<GroupModelInfoBean> {
                override fun onSuccess(result: GroupModelInfoBean?) {
                    // If the fragment is no longer attached to an activity, the result is dropped.
                    val host = activity ?: return
                    host.setResult(Activity.RESULT_OK, Intent().putExtra("groupModel", result?.groupItem))
                    host.finish()
                }

                override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                    saveBtn.isEnabled = true
                    Toast.makeText(inflater.context, errorInfo ?: "", Toast.LENGTH_SHORT).show()
                }
            })
        }
        return layout
    }

    /**
     * Clears the repository's pending work before the base class finishes destroying the fragment.
     */
    override fun onDestroy() {
        repository.clearDisposables()
        super.onDestroy()
    }
}
