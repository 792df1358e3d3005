/*
 * Enumerates three verification cases, declared in the order LOGIN, REGISTER, FORGET.
 */
package com.rentetia.baselibrary.model.bean

enum class VerificationType {
    LOGIN,
    REGISTER,
    FORGET
}
