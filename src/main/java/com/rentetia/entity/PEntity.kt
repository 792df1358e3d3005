package com.rentetia.entity

import java.io.Serializable

/**
 * The post that a list item or a message carries; SimplePostInfo is the one in use.
 */
abstract class PEntity : Serializable
