/*
 * Exposes, also to Java through JvmStatic, what fragment-ktx view-model delegates do: it reads a
 * store owner out of its lazy and builds a fragment's lazy view model. getOwner, resolve and
 * resolveOwner all just call ownerOf.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy as fragmentViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** What fragment-ktx's viewModels() does inside: the owner comes out of its lazy, the view model out of a ViewModelLazy. */
object ViewModelDelegates {
    /**
     * Reading value runs the lazy's initializer on first use; later reads return the same owner.
     */
    @JvmStatic
    fun ownerOf(ownerDelegate: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = ownerDelegate.value

    @JvmStatic
    fun getOwner(ownerDelegate: Lazy<ViewModelStoreOwner>) = ownerOf(ownerDelegate)

    @JvmStatic
    fun resolve(ownerDelegate: Lazy<ViewModelStoreOwner>) = ownerOf(ownerDelegate)

    @JvmStatic
    fun resolveOwner(ownerDelegate: Lazy<ViewModelStoreOwner>) = ownerOf(ownerDelegate)

    /**
     * A null factoryProducer makes the fragment's default factory create the view model on first
     * access of the returned lazy.
     */
    @JvmStatic
    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: (() -> ViewModelProvider.Factory)?
    ): Lazy<VM> = fragment.fragmentViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer)
}
