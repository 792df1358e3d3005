package com.rentetia.moduleaide.module.feedback.viewmodel

import java.io.Serializable

/**
 * One problem type of the feedback form, as the problem type list returns it: its id is sent with
 * the feedback, its name is shown.
 */
data class QuestionBean(
    val id: String? = null,
    val name: String? = null
) : Serializable
