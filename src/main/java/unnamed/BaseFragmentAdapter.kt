package unnamed

/** The photo list's pages: one fragment a page, over a list the caller fills. */
typealias BaseFragmentAdapter = CouponPagerAdapter
