/*
 * Lists the translation targets, each with its integer code v.
 */
package com.rentetia.baselibrary.model.repository

enum class TranslateLocation(val v: Int) {
    /**
     *  1模型资料翻译
     */
    MODEL(1),

    /**
     * 动态翻译
     */
    POST(2),

    /**
     * 评论翻译
     */
    COMMENT(3);
}
