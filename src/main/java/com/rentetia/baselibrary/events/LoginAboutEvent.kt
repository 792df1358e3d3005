/*
 * Login-state event carrying a LoginEvent and optional untyped parameters.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

class LoginAboutEvent(var eventType: LoginEvent, var params: Any? = null) :
    Serializable
