/*
 * Builds FeedbackViewModel4 from the report type and id given to the factory. A request for any
 * other class throws IllegalArgumentException.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentetia.moduleaide.model.bean.ReportType

class ReportViewModelFactory(
    val mReportType: ReportType,
    val mReportId: String,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts FeedbackViewModel4 or any supertype of it, which is what makes the unchecked
        // cast below valid.
        if (modelClass.isAssignableFrom(FeedbackViewModel4::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackViewModel4(mReportType, mReportId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
