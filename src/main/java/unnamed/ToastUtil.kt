/*
 * Lets ToastUtils also be used under the name ToastUtil.
 */
package unnamed

typealias ToastUtil = ToastUtils
