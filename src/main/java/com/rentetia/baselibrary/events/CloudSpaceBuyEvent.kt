/*
 * Payload-free event that signals a cloud-space purchase.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

class CloudSpaceBuyEvent : Serializable
