/*
 * Defines the product types, each mapped to a string code.
 */
package com.rentetia.libthirty

/**
 * 产品类型
 */
enum class ProductType(val v: String) {
    VIP("VIP"),
    /**
     * The code differs from the constant name.
     */
    CLOUD_SPACE("CLOUD"),
    CXB("CXB");
}
