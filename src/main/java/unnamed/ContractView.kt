/*
 * Fixes ContractPresenter as BaseMvpView's presenter type and adds no members.
 */
package unnamed

interface ContractView : BaseMvpView<ContractPresenter> {

}
