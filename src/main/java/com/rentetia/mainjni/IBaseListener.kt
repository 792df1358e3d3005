/*
 * Empty marker interface with no methods, extended by OsgListener.
 */
package com.rentetia.mainjni

interface IBaseListener
