/*
 * Empty interface that declares no members, so it acts only as a type.
 */
package com.rentetia.baselibrary.router

interface MessageAction {
}
