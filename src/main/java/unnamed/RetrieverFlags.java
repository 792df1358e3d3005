/*
 * Three flags keyed by string names: two boolean switches that default to false and one long value
 * with a numeric default.
 */
package unnamed;

/**
 * lite SDK retriever 相关的 flag。
 */
public final class RetrieverFlags {
    public static final bfm ADAPTER_ENABLED = bfm.d("gads:lite_sdk_retriever:adapter:enable", false);
    public static final bfm DYNAMITE_VERSION = bfm.b("gads:lite_sdk_retriever:dynamite_version", 232400000L);
    public static final bfm VERSION_NUMBER_ENABLED = bfm.d("gads:lite_sdk_retriever:version_number:enable", false);

}
