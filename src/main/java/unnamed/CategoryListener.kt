package unnamed

import com.rentetia.m.group.model.PostTaskInfoBean

/** A listener of PostPublisher for the publishing tasks of one category (a group id). */
interface CategoryListener {
    /** The category whose tasks this listener gets. */
    fun getId(): String

    /** All tasks of the category, on registering. */
    fun onPostTasksChanged(l: ArrayList<PostTaskInfoBean>)

    /** One task changed its step, progress or state. */
    fun onPostTaskChanged(postTaskInfoBean: PostTaskInfoBean)
}
