/*
 * Serves a question-detail screen, an FAQ list, an FAQ keyword search and a useful/useless vote,
 * each through its own LiveData of NetLiveData state. Every public call sets its stream to Loading
 * and launches a coroutine in viewModelScope against a lazily created QaRepository. It then posts
 * Success when the response qualifies (a non-null result, or code 0 for votes) and otherwise posts
 * Error with the response code and message. Exceptions thrown in a coroutine go to that stream's
 * own handler, which converts them with RetrofitThrowable and posts Error to the same stream. vote
 * depends on loadDetail having stored a question id, and it edits the cached detail in place.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.model.QADetailInfoBean
import com.rentetia.m.group.module.qa.FaqBean
import com.rentetia.m.group.module.qa.FaqListBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class QaViewModel : ViewModel() {

    /**
     * The repository is built on first use, not when the ViewModel is constructed.
     */
    private val serviceLazy = lazy { createService() }

    private fun createService(): QaRepository = QaRepository()

    private val service: QaRepository
        get() = serviceLazy.value

    private val detailState = MutableLiveData<NetLiveData<QADetailInfoBean>>()
    val detailLiveData: LiveData<NetLiveData<QADetailInfoBean>> = detailState

    private val faqListState = MutableLiveData<NetLiveData<FaqListBean>>()
    val faqListLiveData: LiveData<NetLiveData<FaqListBean>> = faqListState

    private val faqState = MutableLiveData<NetLiveData<FaqBean>>()
    val faqLiveData: LiveData<NetLiveData<FaqBean>> = faqState

    private val voteState = MutableLiveData<NetLiveData<Pair<Boolean, Boolean>>>()
    val voteLiveData: LiveData<NetLiveData<Pair<Boolean, Boolean>>> = voteState

    /**
     * Holds the last loaded detail so a successful vote can update its counts without refetching.
     */
    private var detail: QADetailInfoBean? = null
    /**
     * Stays empty until loadDetail runs, and vote does nothing while it is empty.
     */
    private var questionId: String = ""

    /**
     * useful picks state 1 or 2, and isCancel withdraws that vote. The Success payload echoes both
     * flags back to the observer.
     */
    fun vote(useful: Boolean, isCancel: Boolean) {
        if (questionId.isEmpty()) {
            return
        }
        voteState.value = NetLiveData.Loading
        viewModelScope.launch(VoteErrorHandler(this)) {
            // use state: 1 = useful, 2 = useless
            val response = service.setFaqUseState(questionId, if (useful) 1 else 2, isCancel)
            // A null response falls to the else branch and is reported as code 0 with an empty
            // message.
            if (response?.code == 0) {
                // Example: with useful = true, isCancel = false and usefulCount 4, useState
                // becomes 1 and usefulCount 5. Cancelling the same vote then sets useState 0 and
                // usefulCount back to 4. The opposite count is never touched here.
                detail?.let { target ->
                    if (useful) {
                        target.useState = if (isCancel) 0 else 1
                        target.usefulCount = (target.usefulCount + if (isCancel) -1 else 1)
                    } else {
                        target.useState = if (isCancel) 0 else 2
                        target.uselessCount = (target.uselessCount + if (isCancel) -1 else 1)
                    }
                }
                voteState.value = NetLiveData.Success(Pair(useful, isCancel))
            } else {
                voteState.value = NetLiveData.Error(null, response?.code ?: 0, response?.msg ?: "")
            }
        }
    }

    fun loadFaqList() {
        faqListState.value = NetLiveData.Loading
        viewModelScope.launch(FaqListErrorHandler(this)) {
            val response = service.getFaqList()
            val result = response?.result
            if (result != null) {
                faqListState.value = NetLiveData.Success(result)
            } else {
                faqListState.value = NetLiveData.Error(null, response?.code ?: 0, response?.msg ?: "")
            }
        }
    }

    fun searchFaq(keyword: String) {
        faqState.value = NetLiveData.Loading
        viewModelScope.launch(FaqErrorHandler(this)) {
            val response = service.searchFaq(keyword)
            val result = response?.result
            if (result != null) {
                faqState.value = NetLiveData.Success(result)
            } else {
                faqState.value = NetLiveData.Error(null, response?.code ?: 0, response?.msg ?: "")
            }
        }
    }

    fun loadDetail(questionId: String?) {
        // A null or blank id returns before any state change, so the previous questionId and
        // detail stay in place.
        if (questionId.isNullOrBlank()) {
            return
        }
        this.questionId = questionId
        detailState.value = NetLiveData.Loading
        viewModelScope.launch(DetailErrorHandler(this)) {
            val response = service.getQuestionDetail(questionId)
            val result = response?.result
            if (result != null) {
                detail = result
                // The id returned by the server replaces the requested one, so later votes send
                // the server's id.
                detail?.id?.let { this@QaViewModel.questionId = it }
                // prepend the title as a heading to the HTML content
                detail?.content = "<h3>${detail?.title}</h3>${detail?.content}"
                detailState.value = NetLiveData.Success(detail)
            } else {
                detailState.value = NetLiveData.Error(null, response?.code ?: 0, response?.msg ?: "")
            }
        }
    }

    /**
     * Reached only for exceptions thrown inside the loadDetail coroutine. It holds the ViewModel
     * so it can write the private detail stream. The three handlers below follow the same pattern
     * for their own streams.
     */
    private class DetailErrorHandler(private val viewModel: QaViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = RetrofitThrowable.transferThrowable(exception)
            // The numeric code comes from error.code.v rather than from a response body, since no
            // response exists when an exception is thrown.
            viewModel.detailState.value = NetLiveData.Error(error, error.code.v, error.message)
        }
    }

    private class FaqErrorHandler(private val viewModel: QaViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = RetrofitThrowable.transferThrowable(exception)
            viewModel.faqState.value = NetLiveData.Error(error, error.code.v, error.message)
        }
    }

    private class FaqListErrorHandler(private val viewModel: QaViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = RetrofitThrowable.transferThrowable(exception)
            viewModel.faqListState.value = NetLiveData.Error(error, error.code.v, error.message)
        }
    }

    private class VoteErrorHandler(private val viewModel: QaViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = RetrofitThrowable.transferThrowable(exception)
            viewModel.voteState.value = NetLiveData.Error(error, error.code.v, error.message)
        }
    }
}
