/*
 * Turns an asset path string into an AssetFileDescriptor by treating it as a URI. If the URI has a
 * non-blank "package" query parameter, its path is looked up as a subpath of that package through
 * the Flutter asset lookup; otherwise it is looked up as a plain subpath. The looked-up path is
 * then opened through the Context's AssetManager. A coroutine Job is also created per instance and
 * exposed as the scope.
 */
package unnamed

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.Job

internal class FlutterAssetFileProvider(
    val flutterAssets: FlutterPlugin.FlutterAssets,
    override val context: Context,
) : AssetFileProvider {

    /**
     * The lambda captures this provider and forwards each path to openAssetFd, so every call
     * repeats the full parse and lookup.
     */
    override val assetFileDescriptor: (String) -> AssetFileDescriptor = { openAssetFd(this, it) }

    override val scope: Job = sdkCreateCoroutineJob()

    private companion object {
        private fun openAssetFd(flutterAssetFileProvider :FlutterAssetFileProvider, resPath: String): AssetFileDescriptor {
            val resUri = Uri.parse(resPath)
            val packageName = resUri.getQueryParameter("package")
            // A null parameter and a blank one are treated alike, because "?.isNotBlank() == true"
            // is false in both cases, so both take the plain-subpath branch.
            val assetFd = if (packageName?.isNotBlank() == true) {
                val lookUpF = flutterAssetFileProvider.flutterAssets
                // A URI with no path component is looked up as an empty subpath instead of failing
                // here.
                val assetUri = resUri.path ?: ""
                val r = lookUpF.getAssetFilePathBySubpath(assetUri, packageName)
                r
            } else {
                val lookUpF = flutterAssetFileProvider.flutterAssets
                val assetUri = resUri.path ?: ""
                val r = lookUpF.getAssetFilePathBySubpath(assetUri)
                r
            }
            // AssetManager.openFd throws IOException when the resolved asset is missing or is
            // stored compressed.
            return flutterAssetFileProvider.context.assets.openFd(assetFd)
        }
    }
}
