/*
 * Empty interface with no members, usable only as a type marker.
 */
package com.rentetia.baselibrary.task

interface IAudoSignAction {}
