/*
 * Shows a full-screen calendar over parentView in which only dates from the supplied playback list
 * can be picked. Picking one reports that item's list index through callback and closes the
 * picker. show stores the list, turns each item whose itemViewType is 0 into a marked day in
 * schemeDate, and attaches the inflated view. onCalendarIntercept then blocks every unmarked day,
 * and onCalendarSelect maps a tapped day back to its index. The month pager, the arrows and the
 * title stay in step through currentPage, maxPage and the page and month listeners.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.print.videoback.VideoBackInfoBean
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import java.util.Date
import java.util.Locale

/**
 * 可回放视频 日历选择控件
 */
internal class VideoBackDatePicker(
    private val activity: BaseActivity,
    private val parentView: ViewGroup,
    private val callback: PositionListener2
) : CalendarView.OnCalendarInterceptListener,
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener,
    CalendarView.OnMonthChangeListener {

    /**
     * Inflated with a null root, so the view only gets sizing when show adds it with layoutParams.
     */
    private val rootView by lazy {
        LayoutInflater.from(activity)
            .inflate(R.layout.m_devices_video_date_layout, null)
    }

    private val layoutParams by lazy {
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /** 日历组件 */
    private var calendarView: CalendarView? = null

    /** 日期title */
    private var dateTitleView: AppCompatTextView? = null

    /** Right arrow view */
    private var rightArrowView: AppCompatImageView? = null

    /** Current index of calendar */
    private var currentPage = 0

    /** Max index value of calendar that can be displayed currently */
    private var maxPage = 0

    /** Month names of current language */
    private val monthNames = activity.resources.getStringArray(R.array.m_devices_date_month_count)

    /**
     * Null until show runs; while it is null, onCalendarSelect does nothing.
     */
    private var videoBackList: List<VideoBackInfoBean>? = null

    /** 判断是否是用户主动点击的时间 */
    private var isUserClick = false

    /**
     * A shared scratch instance that setSchemeData and onCalendarSelect reuse to split a Date into
     * year, month and day fields.
     */
    private var calendar = java.util.Calendar.getInstance(Locale.CANADA)

    /**
     * Keyed by the scheme Calendar's toString, so two list items on the same day share one entry.
     */
    private val schemeDate: MutableMap<String, Calendar> = HashMap()

    /**
     * Views are looked up first, because the listeners and the title below all go through
     * calendarView and dateTitleView.
     */
    init {

        // get view
        calendarView = rootView.findViewById(R.id.calendarView)
        // The title field is filled here, before setTitle below first writes to it.
        dateTitleView = rootView.findViewById(R.id.tvDay)

        // close date picker
        rootView.findViewById<View>(R.id.closeIv)
            .setClickListener {
                // Only detaches the view; the stored list and schemeDate are kept for the next
                // show.
                removeRootView()
            }

        // init title
        setTitle(calendarView?.curYear.toString(), monthNames[(calendarView?.curMonth ?: 1) - 1])

        // calendar listeners
        calendarView?.setOnYearChangeListener(this)
        calendarView?.setOnCalendarSelectListener(this)
        calendarView?.setOnMonthChangeListener(this)

        // left arrow listener
        rootView.findViewById<View>(R.id.leftIv)
            .setClickListener {
                // Unlike the right arrow, this one has no bound check of its own.
                currentPage--
                calendarView?.monthViewPager?.setCurrentItem(currentPage)
            }

        // right arrow listener
        rightArrowView = rootView.findViewById<AppCompatImageView>(R.id.rightIv)
        // Until initCalendarView runs, maxPage is 0, so this arrow cannot advance.
        rightArrowView?.setClickListener {
            when {
                // This check stops forward paging at the month recorded as maxPage.
                currentPage < maxPage -> {
                    currentPage++
                    calendarView?.monthViewPager?.setCurrentItem(currentPage)
                }
            }

        }

        // add viewpager listener
        calendarView?.monthViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Swipes and arrow taps both end up here, so currentPage and the arrow image follow
            // either kind of move.
            override fun onPageSelected(position: Int) {
                LogUtils.d("DEV", "__position$position")
                currentPage = position
                // refresh image
                updateArrowImage()
            }
        })

        // from 2000-01-01 up to the current day
        calendarView?.setRange(
            2000, 1, 1,
            calendarView?.curYear ?: 1, calendarView?.curMonth ?: 1, calendarView?.curDay ?: 1
        )

        // finish initialization shortly after layout
        calendarView?.postDelayed({ initCalendarView() }, 10)
    }

    /**
     * Initialize calendar view, called shortly after the layout is set up
     */
    private fun initCalendarView() {
        // After this scroll the pager shows the current month, and that month's index becomes both
        // currentPage and maxPage.
        calendarView?.scrollToCurrent()

        // get position of current item
        currentPage = calendarView?.monthViewPager?.currentItem ?: 0
        // Months after this page lie beyond the setRange end, so this index is the last page the
        // arrow may reach.
        maxPage = currentPage
        calendarView?.setOnCalendarInterceptListener(this)
    }

    /**
     * Set and show
     */
    fun show(dataList: List<VideoBackInfoBean>) {
        // Detaching first lets show be called again without adding a view that still has a parent,
        // which addView rejects.
        if (rootView.parent != null) {
            (rootView.parent as ViewGroup).removeView(rootView)
        }
        // Dates are marked before the view is attached.
        setSchemeData(dataList)
        parentView.addView(rootView, layoutParams)

    }

    /**
     * Update image for right arrow
     */
    private fun updateArrowImage() {
        // The first image is shown while a later page exists, and the second once currentPage
        // reaches maxPage.
        rightArrowView?.setImageResource(
            if (currentPage < maxPage) {
                R.mipmap.m_devices_left_in
            } else {
                R.mipmap.m_devices_left_in_no
            }
        )
    }

    /**
     * Returns true to block a date unless its year, month and day equal some entry in schemeDate.
     * With one marked day, every other day in the month returns true.
     */
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        var result = true
        for (schemeKey in schemeDate.keys) {
            val calendarScheme = schemeDate[schemeKey]
            if (calendarScheme?.year == calendar?.year
                && calendarScheme?.month == calendar?.month
                && calendarScheme?.day == calendar?.day
            ) {
                result = false
                break
            }
        }
        return result
    }

    /**
     * On a user tap, finds the first type-0 list item whose parsed date equals the tapped day,
     * reports its index and closes the picker.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {

        videoBackList?.let { it ->
            setTitle(calendar!!.year.toString(), monthNames[calendar.month - 1])
            // find the item of the selected date
            run loop@{
                it.forEachIndexed { index, item ->
                    if (item.itemViewType == 0) {
                        // isUserClick is still false on the first event after the list is set, so
                        // that event never fires the callback.
                        if (isUserClick && isClick) {
                            // An item whose date equals the localized today string is treated as
                            // the current moment, and any other date is parsed as yyyy-MM-dd.
                            val currentCalendarTime = if (item.date ==
                                activity.resources?.getString(R.string.m_devices_date_today)
                            ) {
                                Date(System.currentTimeMillis())
                            } else {
                                TimeUtils.parseDate(item.date, "yyyy-MM-dd")
                            }
                            this.calendar.time = currentCalendarTime

                            // java.util.Calendar months start at 0, hence the + 1. A MONTH of 4
                            // matches a calendar.month of 5.
                            if (this.calendar[java.util.Calendar.YEAR] == calendar.year) {
                                if (this.calendar[java.util.Calendar.MONTH] + 1 == calendar.month) {
                                    if (this.calendar[java.util.Calendar.DAY_OF_MONTH] == calendar.day) {
                                        // 回调选中日期对应的索引值并关闭
                                        callback.onPositionChanged(index)
                                        // The index passed is the position in the full list, and
                                        // items of other view types are counted too.
                                        removeRootView()
                                        // Leaves the run block, which skips the remaining items
                                        // but still reaches the isUserClick assignment.
                                        return@loop
                                    }
                                }
                            }
                        }

                    }
                }

            }
            // Set after the first event with a non-null list, so later taps can trigger the
            // callback.
            isUserClick = true
        }
    }

    override fun onYearChange(year: Int) {
    }

    /**
     * The month is 1-based, so month 3 reads monthNames[2].
     */
    override fun onMonthChange(year: Int, month: Int) {
        setTitle(year.toString(), monthNames[month - 1])
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {

    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Builds the calendar library's marker for one day, giving its color and label.
     */
    private fun createScheme(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {

        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color // Add marker color
        calendar.scheme = text  // Add marker text
        return calendar
    }

    /**
     * Set content of dates
     */
    private fun setSchemeData(dataList: List<VideoBackInfoBean>) {
        // The list is stored so onCalendarSelect can map a tapped day back to an item index.
        videoBackList = dataList
        dataList.forEach {
            // Only items whose itemViewType is 0 carry a date, and only they become marked days.
            if (it.itemViewType == 0) {
                val currentCalendarTime = if (it.date == activity.resources?.getString(R.string.m_devices_date_today)) {
                    Date(System.currentTimeMillis())
                } else {
                    TimeUtils.parseDate(it.date, "yyyy-MM-dd")
                }
                // The parsed date is converted into year, month and day fields, and the month is
                // shifted to 1-based for the scheme.
                calendar.time = currentCalendarTime
               // The key is built from a first scheme instance, and an equal second instance is
               // stored as the value.
               schemeDate[createScheme(
                    calendar[java.util.Calendar.YEAR],
                    calendar[java.util.Calendar.MONTH] + 1,
                    calendar[java.util.Calendar.DAY_OF_MONTH],
                    -12526811,
                    ""
                ).toString()] = createScheme(
                   calendar[java.util.Calendar.YEAR],
                   calendar[java.util.Calendar.MONTH] + 1,
                   calendar[java.util.Calendar.DAY_OF_MONTH],
                   -12526811,
                   ""
               )
            }
        }
        // Passes the whole accumulated map, so each show call also resends dates marked by earlier
        // calls.
        calendarView?.setSchemeDate(
            schemeDate
        )

    }

    /**
     * Remove the picker view from its parent view
     */
    private fun removeRootView() {
        // Does nothing when the view is already detached, so repeated close taps are harmless.
        if (rootView.parent != null) {
            (rootView.parent as ViewGroup).removeView(rootView)
        }
    }

    /**
     * Set title for date picker
     *
     * @param year  this year
     * @param month this month
     */
    private fun setTitle(year: String, month: String) {
        // The same format string is used in both branches with its arguments swapped, so the
        // language setting decides whether the year or the month comes first.
        if (LanguageHelper.isYearFirst()) {
            dateTitleView?.text =
                activity.resources.getString(R.string.m_devices_video_back_date_title, year, month)
        } else {
            dateTitleView?.text =
                activity.resources.getString(R.string.m_devices_video_back_date_title, month, year)
        }
    }
}
