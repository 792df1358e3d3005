/*
 * Builds random UUID strings in hyphenated form with upper-case hex digits.
 */
package unnamed;

import java.util.UUID;

/**
 * uuid的相关操作
 *
 */
public class UuidUtil {

    /**
     * 生成uuid字符串
     */
    public static final String generateUuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }

}
