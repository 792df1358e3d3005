package com.rentetia.moduledevices.module.print

import kotlin.jvm.internal.FunctionReferenceImpl

/** 类名：CheckInteractionRef.kt
 * 类功能描述：函数引用包装类
 */
class CheckInteractionRef(obj : Any) : FunctionReferenceImpl(0, obj , DeviceMainFragment::class.java, "checkUserInteraction", "checkUserInteraction()V", 0), Function0<Unit>{
    // 继承自 FunctionReferenceImpl, 提供所属类、方法名(name)与方法签名(signature)等信息
    // 实现了 Function0<Unit>的 invoke 方法，调用 checkUserInteraction()
    override fun invoke() {
        (receiver as DeviceMainFragment).checkUserInteraction()
    }

}
