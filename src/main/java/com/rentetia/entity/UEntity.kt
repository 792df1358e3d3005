package com.rentetia.entity

import java.io.Serializable

/**
 * The user that a model, post, comment or print file carries (its author); SimpleUserInfo is the one in use.
 */
abstract class UEntity : Serializable
