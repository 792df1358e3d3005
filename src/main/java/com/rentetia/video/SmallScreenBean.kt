/*
 * An empty serializable type with no fields or behaviour.
 */
package com.rentetia.video

import java.io.Serializable

class SmallScreenBean : Serializable
