package com.rentetia.entity

import java.io.Serializable

/**
 * The model that a list item or an order carries; SimpleModelInfo is the one in use.
 */
abstract class MEntity : Serializable
