package unnamed

/**
 * Looks up [key] in the [ContextScope.requestExtras], then in the attributes of the
 * [ContextScope.requestOptions], and falls back to the key's default value.
 */
public fun <T> ContextScope.findValue(key: Extras.Key<T>): T? {
    // Extras take precedence over option attributes, and the key's default comes last. A null at
    // one level falls through to the next.
    return requestExtras[key] ?: requestOptions.attributes[key] ?: key.value
}

public fun <T> Options.findValueInContext(key: Extras.Key<T>): T? {
    return attributes[key] ?: key.value
}

public fun <T> Extras.findValueInScope(key: Extras.Key<T>): T? {
    return get(key) ?: key.value
}
