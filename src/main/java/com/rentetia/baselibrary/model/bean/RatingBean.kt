/*
 * Holds an average score, per-type evaluations and an evaluated flag, and turns them into display
 * strings.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable
import unnamed.LanguageHelper
import unnamed.ConfigManager

// 评论
data class RatingBean(
    val avgScore: Float = 0.0f, // 总分
    val evaluation: List<Evaluation>? = null, // 评分
    val isEvaluation: Boolean = false // 已评论
) : Serializable {

    /**
     * Picks the language config entry matching the current language, or else the first entry, then
     * returns that entry's title for this score type; returns an empty string if config, settings
     * or dimensions are missing or no type matches.
     */
    fun getScoreTitle(score: Int): String{
        val dimensionBean =  ConfigManager.getInstance().getLanguageConfig() ?: return ""
        val dimensionLangSetting = dimensionBean.settings ?: return ""

        val scoreDimensionLang = dimensionLangSetting.scoreDimension

        if (scoreDimensionLang.isNullOrEmpty()) {
            return ""
        }

        //优先当前环境  不查到取第一个
        val scoreLang = scoreDimensionLang.find {
            it?.lang == LanguageHelper.currentLanguage()
        } ?: scoreDimensionLang[0]

        return scoreLang?.dimension?.find {
            it.type == score
        }?.title ?: ""
    }

    fun getTotalScore(): String {
        return avgScore.toString()
    }
    /**
     * Uses the first evaluation with this type; a null list or no match gives 0f, so the result is
     * "0.0".
     */
    fun getEvaluation(type: Int): String {
        return (evaluation?.firstOrNull { it.type == type }?.score ?: 0f).toString()
    }
}
