/*
 * Integer resource ids for four string resources, so code can refer to those strings through
 * constants.
 */
package com.rentetia.account;

public final class R$string {

        public static final int e_account_register_privacy_policy = 2131952151;

        public static final int e_account_sex_men = 2131952152;

        public static final int e_account_sex_unknown = 2131952153;

        public static final int e_account_sex_women = 2131952154;
}
