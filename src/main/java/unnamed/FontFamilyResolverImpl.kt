/*
 * Resolves a font family, weight, style and synthesis into a cached typeface result. The method a
 * lets the interceptor adjust each of the four inputs, adds platformFontLoader.a(), and hands the
 * request to loadTypeface. On a cache miss, loadTypeface tries the font-list adapter first and the
 * platform-family adapter only if that returns null.
 */
package unnamed

class FontFamilyResolverImpl(
    val platformFontLoader: paf,
    private val platformResolveInterceptor: cbf = cbf.a_5.a(),
    private val typefaceRequestCache: cbj = i57.b(),
    private val fontListFontFamilyTypefaceAdapter: m57 =
        m57(i57.a(), null, 2, null),
    private val platformFamilyTypefaceAdapter: oaf =
        oaf(),
) : g57.b {
    /**
     * The adapters get this as a callback: it loads the copy that bbj.b makes of the request
     * through the same cache and returns only its value.
     */
    private val resolveTypeface = { typefaceRequest: bbj ->
        loadTypeface(
            bbj.b(typefaceRequest, null, null, 0, 0, null, 30, null),
        ).value
    }

    override fun a(
        fontFamily: g57?,
        fontWeight: FontWeight,
        fontStyle: Int,
        fontSynthesis: Int,
    ): x3i<Any> {
        val request =
            bbj(
                platformResolveInterceptor.c(fontFamily),
                platformResolveInterceptor.a(fontWeight),
                platformResolveInterceptor.b(fontStyle),
                platformResolveInterceptor.d(fontSynthesis),
                platformFontLoader.a(),
            )

        return loadTypeface(request)
    }

    fun loadTypeface(typefaceRequest: bbj): x3i<Any> {
        return typefaceRequestCache.c(typefaceRequest) {
            val result =
                fontListFontFamilyTypefaceAdapter.a(
                    typefaceRequest,
                    platformFontLoader,
                    it,
                    resolveTypeface,
                ) ?: platformFamilyTypefaceAdapter.a(
                    typefaceRequest,
                    platformFontLoader,
                    it,
                    resolveTypeface,
                )
            // Both adapters returned null, so the failure is thrown inside the cache's compute
            // block.
            result ?: throw IllegalStateException("Could not load font")
        }
    }
}
