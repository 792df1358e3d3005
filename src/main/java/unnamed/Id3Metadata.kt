/*
 * Bindable id, name and rating holder, where only name and rating changes notify observers.
 */
package unnamed

class Id3Metadata : ObservableViewModel() {

    var id = ""

    var rating: Float = 0f
        set(value) {
            field = value
            notifyPropertyChanged(BR.rating)
        }
    var name: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.name)
        }

    /**
     * Assigns id without notifying, then name and rating, each firing its own notification.
     */
    fun update(id3mf: String, name3mf: String, rating3mf: Float) {
        id = id3mf
        name = name3mf
        rating = rating3mf
    }
}
