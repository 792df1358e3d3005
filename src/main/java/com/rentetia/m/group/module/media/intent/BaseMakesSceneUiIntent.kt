/*
 * Declares an empty marker interface, annotated @Keep against code shrinking.
 */
package com.rentetia.m.group.module.media.intent

import androidx.annotation.Keep

@Keep
interface BaseMakesSceneUiIntent
