package com.rentetia.m.group.module.find

/**
 * Told when a group list of the find page has loaded a page. Declared beside GroupFindActivity
 * (which held it nested) so that the group list fragment builds while that page is still out.
 */
interface DataCallback {
    fun onDataChanged()
}
