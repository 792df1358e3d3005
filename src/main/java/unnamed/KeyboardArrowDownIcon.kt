/*
 * Builds the 24-by-24 "Filled.KeyboardArrowDown" vector image the first time the extension
 * property is read, then caches it in a file-private variable so later reads return the same
 * instance.
 */
package unnamed

private var keyboardArrowDownIcon: gs8? = null

public val xk8.a.keyboardArrowDown: gs8
  get() {
    if (keyboardArrowDownIcon != null) {
      return keyboardArrowDownIcon!!
    }
    val builder = gs8.a(
      "Filled.KeyboardArrowDown",
      dr5.g(24.0f),
      dr5.g(24.0f),
      24.0f,
      24.0f,
    )
    val fillType = soj.a()
    val fill = jyh(jx2.b.a())
    val strokeLineCap = cai.a.a()
    val strokeLineJoin = dai.a.a()
    // Downward chevron outline
    val path = ple()
    path.f(7.41f, 8.59f)
    path.d(12.0f, 13.17f)
    path.e(4.59f, -4.58f)
    path.d(18.0f, 10.0f)
    path.e(-6.0f, 6.0f)
    path.e(-6.0f, -6.0f)
    path.e(1.41f, -1.41f)
    path.a()
    // The result is cached before returning, so on this path the non-null assertion below cannot
    // fail.
    keyboardArrowDownIcon = builder.b(
      path.b(),
      fillType,
      "",
      fill,
      1.0f,
      null,
      1.0f,
      1.0f,
      strokeLineCap,
      strokeLineJoin,
      1.0f,
    ).d()
    return keyboardArrowDownIcon!!
  }
