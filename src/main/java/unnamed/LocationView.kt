/*
 * Gives the search-location contract's view and presenter shorter names; LocationPresenter and
 * LocationPresenterImpl name the same presenter type.
 */
package unnamed

import com.rentetia.location.base.mvpcontract.SearchLocationContract
import com.rentetia.location.base.mvpcontract.SearchLocationPresenter

typealias LocationView = SearchLocationContract.View
typealias LocationPresenter = SearchLocationPresenter
typealias LocationPresenterImpl = SearchLocationPresenter
