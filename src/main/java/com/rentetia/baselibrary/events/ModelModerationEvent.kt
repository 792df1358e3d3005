package com.rentetia.baselibrary.events

/**
 * Posted when the adult-content setting changes; refresh is true when the lists must reload
 * (hiding was switched on or off), otherwise they only redraw.
 */
class ModelModerationEvent(val refresh: Boolean)
