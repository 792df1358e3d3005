/*
 * Models the model detail screen's loading states as a closed set: idle, loading, success, error
 * and taken down. Every state except idle carries the refresh flag, and error and take-down states
 * can still hold model data.
 */
package com.rentetia.modulemodel.module.modeldetail.intent

import com.rentetia.modulemodel.model.bean.GroupModelInfoBean

sealed class ModelDetailState {

    /**
     * 空闲状态
     */
    object IdleState : ModelDetailState()

    /**
     * 加载模型信息
     */
    data class LoadingState(val refresh: Boolean) : ModelDetailState() {
        /**
         * Replaces the generated data-class string with a short label: LoadingState(true) prints
         * LOADING(refresh=true).
         */
        override fun toString(): String = "LOADING(refresh=$refresh)"
    }

    /**
     * 加载成功
     */
    data class SuccessState(
        val refresh: Boolean,
        val data: GroupModelInfoBean?,
        val medalUrl: String? = null,
        val restrictedTip: Boolean,
    ) : ModelDetailState() {
        override fun toString(): String =
            "Success(refresh=$refresh, data=$data, medalUrl=$medalUrl, restrictedTip=$restrictedTip)"
    }

    /**
     * 加载失败
     */
    data class ErrorState(
        val refresh: Boolean,
        val error: Throwable?,
        val code: Int?,
        val msg: String?,
        val data: GroupModelInfoBean?,
    ) : ModelDetailState() {
        override fun toString(): String =
            "Error(refresh=$refresh, error=$error, code=$code, msg=$msg, data=$data)"
    }

    /**
     * 模型下架
     */
    data class ModelCloseState(val refresh: Boolean, val data: GroupModelInfoBean?, val code: Int) : ModelDetailState() {
        /**
         * Unlike ErrorState, code here is non-null, so a take-down state always has a status code.
         */
        override fun toString(): String = "ModelClose(refresh=$refresh, data=$data, code=$code)"
    }

}
