package unnamed

/** HTTP method of the request. */
public val Method: jg6.c<String> = jg6.c("GET")

/** HTTP headers to send with the request. */
public val Headers: jg6.c<xwd> = jg6.c(xwd.c)

/** HTTP body to send with the request. */
public val Body: jg6.c<ixd?> = jg6.c(null)

/**
 * Each getter reads its key from the request; the defaults above are GET, xwd.c and no body.
 */
public val ede.httpBody: ixd?
    get() = kg6.b(this, Body)

public val ede.httpHeaders: xwd
    get() = kg6.b(this, Headers)

public val ede.httpMethod: String
    get() = kg6.b(this, Method)
