/*
 * Lets Gson parse a Triple of a string map, Filament and Processes as one value.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.Filament
import com.rentetia.cloudslice.model.bean.Processes
import com.google.gson.reflect.TypeToken

class TripleTypeToken : TypeToken<Triple<HashMap<String, String>,Filament,Processes>>() {
}
