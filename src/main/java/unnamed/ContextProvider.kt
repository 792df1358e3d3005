package unnamed

import android.content.Context

/**
 * A model list page whose presenter loads the models of tools (a user's works, or one tool's):
 * the uploaded-list contract, the page's context, and the signed-out state of the user's own list.
 */
interface ContextProvider : GroupMemberView {
    fun provideContext(): Context?

    /**
     * The user's own list needs a login: shows the login prompt in place of the list.
     */
    fun showLoginEmptyView()
}
