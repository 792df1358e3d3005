/*
 * Maps an Okio Path to a value built by buildUri with scheme "file" and the path's string form as
 * its path.
 */
package unnamed

import okio.Path

internal class OkioPathMapper : Fetcher2<Path, vij> {

    override fun map(data: Path, options: ede): vij {
        return buildUri(
            scheme = "file",
            path = data.toString(),
        )
    }
}
