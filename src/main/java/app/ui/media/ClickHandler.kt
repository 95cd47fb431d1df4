/*
 * Routes clicks from three different screens through one listener. It picks the behaviour by the
 * kind code given at construction and casts target and extra to the types that kind expects. Kind
 * 0 switches the album folder shown in the picture selector, either restoring that folder's cached
 * page state or starting a background load of its first page. Kind 1 moves the WeChat-style
 * preview pager to the tapped thumbnail. Any other kind builds a weekday mask for the training
 * plan, persists it, writes calendar reminders and events over the following weeks, and closes the
 * plan screen. The casts are unchecked, so a handler built with a kind that does not match its
 * arguments throws a ClassCastException on the first click.
 */
package app.ui.media

import android.view.View

import cd.BackgroundExecutor

import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity
import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter
import com.luck.picture.lib.entity.LocalMediaFolder
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.function.plan.PlanSettingChangeDaysActivity
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.CalendarEvents
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils

import com.dradanor.orunningplus.utils.Logger

import com.dradanor.orunningplus.utils.DateUtils

import h2.ViewTags

import io.reactivex.internal.util.CalendarLogs

import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref

import lc.ActivityRunnable
import lc.TagKeys

import org.greenrobot.eventbus.EventBus

import res.StringIds

import event.EventMessage

import zc.LoadTask
import zc.PageLoader

/**
 * Holds the click context fixed at creation. Target and extra are untyped and are reinterpreted
 * per kind. Position is the folder index for kind 0, the gallery item index for kind 1, and the
 * starting mask value passed to the first withBitSet call for every other kind.
 */
class ClickHandler(
    val target: Any,
    val extra: Any,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    /**
     * Dispatches on kind. Every value other than 0 or 1 falls into the plan weekday branch, so a
     * new behaviour needs its own branch placed before else.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as PictureAlbumDirectoryAdapter
                val folder = extra as LocalMediaFolder
                // Without a registered album listener the click does nothing: checked flags stay
                // unchanged and the folder window remains open.
                if (adapter.onAlbumItemClickListener != null) {
                    val size = adapter.folderData.size
                    // Clears the checked flag on every folder before the clicked one is set, so
                    // exactly one folder ends up marked. notifyDataSetChanged redraws all rows
                    // because two rows may have changed.
                    for (index in 0 until size) {
                        (adapter.folderData[index] as LocalMediaFolder).isChecked = false
                    }
                    folder.isChecked = true
                    adapter.notifyDataSetChanged()
                    val listener = adapter.onAlbumItemClickListener
                    val isCameraFolder = folder.isCameraFolder
                    val bucketId = folder.bucketId
                    val folderName = folder.name
                    val images = folder.data
                    // The album listener is cast to the selector activity itself. The camera cell
                    // is shown only when the config enables the camera and the chosen folder is
                    // the camera folder.
                    val activity = listener as PictureSelectorActivity
                    val enableCamera = activity.config.isCamera && isCameraFolder
                    activity.mAdapter.isShowCamera = enableCamera
                    activity.mTvPictureTitle.setText(folderName)
                    // The title view's tags carry selector state between clicks: view_tag holds
                    // the bucket id on screen, view_index_tag the folder index and view_count_tag
                    // the image count. The previous bucket id is read here because view_tag is
                    // overwritten at the end of this branch.
                    val lastBucketId = ViewTags.toLong(activity.mTvPictureTitle.getTag(TagKeys.view_tag))
                    // The count tag falls back to 0 when the folder window has no folder at this
                    // position.
                    activity.mTvPictureTitle.setTag(
                        TagKeys.view_count_tag,
                        if (activity.folderWindow.getFolder(position) != null) activity.folderWindow.getFolder(position).imageNum else 0
                    )
                    // In paged mode the adapter holds only the pages loaded so far, so switching
                    // folders must swap paging state. Clicking the folder already on screen leaves
                    // the grid untouched and only refreshes the title, tags and window.
                    if (activity.config.isPageStrategy) {
                        if (lastBucketId != bucketId) {
                            // Remember the paging state of the folder that is being left.
                            val lastIndex = ViewTags.toInt(activity.mTvPictureTitle.getTag(TagKeys.view_index_tag))
                            // The index tag still points at the folder being left, because it is
                            // only updated below. Storing that folder's adapter data, page number
                            // and has-more flag lets a later return resume without reloading.
                            val lastFolder = activity.folderWindow.getFolder(lastIndex)
                            lastFolder.data = activity.mAdapter.getData()
                            lastFolder.currentDataPage = activity.mPage
                            lastFolder.isHasMore = activity.isHasMore
                            // The index tag is updated after the old state is saved and before the
                            // new folder is read, so the next switch saves into this folder.
                            activity.mTvPictureTitle.setTag(TagKeys.view_index_tag, position)
                            val currentFolder = activity.folderWindow.getFolder(position)
                            var restored = false
                            if (currentFolder != null) {
                                val data = currentFolder.data
                                // A folder counts as cached only when its list has at least one
                                // item. A null or empty list falls through to a fresh load.
                                if (data != null && data.size > 0) {
                                    // Restores the grid, page counter and has-more flag together
                                    // and scrolls back to the top, so paging continues from where
                                    // this folder was left.
                                    activity.mAdapter.bindData(currentFolder.data)
                                    activity.mPage = currentFolder.currentDataPage
                                    activity.isHasMore = currentFolder.isHasMore
                                    activity.mRecyclerView.smoothScrollToPosition(0)
                                    restored = true
                                }
                            }
                            if (!restored) {
                                // Nothing cached for this folder: load its first page.
                                activity.mPage = 1
                                // Paging restarts at 1 and a progress dialog is shown. The load
                                // runs through BackgroundExecutor and reports back through an
                                // ActivityRunnable built with the activity and code 2.
                                activity.showPleaseDialog()
                                val loader = PageLoader.getInstance(activity)
                                val page = activity.mPage
                                val callback = ActivityRunnable(activity, 2)
                                val pageSize = loader.config.pageSize
                                BackgroundExecutor.execute(
                                    LoadTask(loader, bucketId, pageSize, page, pageSize, callback)
                                )
                            }
                        }
                    } else {
                        // Without paging the folder already holds its full image list, so it is
                        // bound directly and the grid scrolls to the top.
                        activity.mAdapter.bindData(images)
                        activity.mRecyclerView.smoothScrollToPosition(0)
                    }
                    // Stored after both branches, so the next click compares against the folder
                    // now on screen. The window is dismissed whenever a listener exists, whether
                    // or not the folder changed.
                    activity.mTvPictureTitle.setTag(TagKeys.view_tag, bucketId)
                    activity.folderWindow.dismiss()
                }
            }
            1 -> {
                val adapter = target as PictureWeChatPreviewGalleryAdapter
                val holder = extra as PictureWeChatPreviewGalleryAdapter.ViewHolder
                // getAdapterPosition gives a negative value when the holder is not bound to a
                // position; such clicks are ignored.
                if (adapter.listener != null && holder.getAdapterPosition() >= 0) {
                    val listener = adapter.listener
                    val adapterPosition = holder.getAdapterPosition()
                    // The media item comes from the position captured at creation. The holder's
                    // adapter position is used only in bottom-preview mode.
                    val media = adapter.getItem(position)
                    val previewActivity = listener as PictureSelectorPreviewWeChatStyleActivity
                    // The pager moves only when the pager exists, the item is found and the item's
                    // parent folder matches the directory being previewed. Otherwise the tap has
                    // no effect.
                    if (previewActivity.viewPager != null && media != null &&
                        previewActivity.isEqualsDirectory(media.parentFolderName, previewActivity.currentDirectory)
                    ) {
                        // Outside bottom preview the pager index is the media's own position,
                        // shifted down by one when the camera cell is shown. For example, a media
                        // position of 5 selects page 4 with the camera and page 5 without it.
                        val item = if (!previewActivity.isBottomPreview) {
                            if (previewActivity.isShowCamera) media.position - 1 else media.position
                        } else {
                            adapterPosition
                        }
                        // The pager jumps straight to the computed index; no bounds check is made
                        // here.
                        previewActivity.viewPager.setCurrentItem(item)
                    }
                }
            }
            else -> {
                // The IntRef is the same object the creator of this handler holds, so the mask
                // assigned to element below is visible to it after the click.
                val saveEnableState = target as Ref.IntRef
                // Each withBitSet call takes the value returned by the previous one, starting from
                // position, with bit indexes 0 through 6 paired with the seven activity properties
                // in order. The final element is therefore the result of all seven calls.
                val activity = extra as PlanSettingChangeDaysActivity
                // Bits 0..6 of the mask stand for Sunday..Saturday.
                saveEnableState.element = activity.withBitSet(0, position, activity.getDBDataRealm)
                saveEnableState.element = activity.withBitSet(
                    1,
                    saveEnableState.element,
                    activity.getRescheduledCalendarUpdate
                )
                saveEnableState.element = activity.withBitSet(
                    2,
                    saveEnableState.element,
                    activity.getRescheduledCalender
                )
                saveEnableState.element = activity.withBitSet(
                    3,
                    saveEnableState.element,
                    activity.getRescheduledTip
                )
                saveEnableState.element = activity.withBitSet(
                    4,
                    saveEnableState.element,
                    activity.getRescheduledCalendarREDB
                )
                saveEnableState.element = activity.withBitSet(
                    5,
                    saveEnableState.element,
                    activity.getRescheduledTipS
                )
                saveEnableState.element = activity.withBitSet(
                    6,
                    saveEnableState.element,
                    activity.getRescheduledCalendarWEDB
                )
                Logger.log(
                    "\u8f93\u51faisRepeatSun" + saveEnableState.element + activity.getDBDataRealm +
                        activity.getRescheduledCalendarUpdate + activity.getRescheduledCalender +
                        activity.getRescheduledTip + activity.getRescheduledCalendarREDB +
                        activity.getRescheduledTipS + activity.getRescheduledCalendarWEDB
                )
                val element = saveEnableState.element
                // A mask of zero or below shows a toast and keeps the screen open. A positive mask
                // is saved and the calendar is populated.
                if (element > 0) {
                    // The mask is stored under select_weeks_date and then read back, so the flags
                    // below reflect the persisted value. The event_initialize message is posted
                    // before any calendar write starts.
                    SpUtils.putInt(element, "select_weeks_date")
                    EventBus.getDefault().post(EventMessage("event_initialize"))
                    var weeks = SpUtils.getInt("select_weeks_date", 0)
                    // flag through flag7 test bit indexes 0 through 6 of the stored mask, in that
                    // order.
                    var flag = activity.isBitSet(0, weeks)
                    var flag2 = activity.isBitSet(1, weeks)
                    var flag3 = activity.isBitSet(2, weeks)
                    var flag4 = activity.isBitSet(3, weeks)
                    var flag5 = activity.isBitSet(4, weeks)
                    var flag6 = activity.isBitSet(5, weeks)
                    var flag7 = activity.isBitSet(6, weeks)
                    var calendar = Calendar.getInstance()
                    var calendar2 = Calendar.getInstance()
                    // The start date is parsed from the string form of the stored
                    // training_start_time long. If the key is missing, the string form of the
                    // default 0 is parsed.
                    calendar.setTime(
                        DateHelper.dateUtils.parse(SpUtils.getLong("training_start_time", 0L).toString())
                    )
                    var startTime = SpUtils.getLong("training_start_time", 0L)
                    var now = Date().getTime()
                    Logger.log("\u8f93\u51fagetSecondTimestampTwo=" + startTime + "+" + now)
                    calendar2.setTime(calendar.getTime())
                    calendar2.add(5, 28)
                    var reminder = Calendar.getInstance()
                    // The reminder base is the start day at day start plus the stored plan hour
                    // and minute, which default to 8 and 0. With hour 7 and minute 30 the base is
                    // 07:30 on the start day. Calendar field 10 is HOUR and 12 is MINUTE.
                    reminder.setTime(DateUtils.toDayStart(calendar.getTime()))
                    reminder.add(10, SpUtils.getInt("reminder_time_plan_hour", 8))
                    reminder.add(12, SpUtils.getInt("reminder_time_plan_minute", 0))
                    Logger.log(
                        "\u8f93\u51faday22==\$+" + flag3 + "++" + flag4 + "+" + flag6 + "+" + flag5 +
                            "+" + flag7 + "+" + flag2 + "+" + flag
                    )
                    // First pass: for 28 consecutive days, four reminders are added per day. All
                    // four share a title and a time but have different body texts.
                    for (day in 0 until 28) {
                        // The day advances before the reminders are added, so the first reminder
                        // falls on the day after the start date. Field 5 is DAY_OF_MONTH, so month
                        // and year ends roll over.
                        reminder.add(5, 1)
                        // Each reminder gets its own newCalendarEvents object, which is passed
                        // with it to CalendarLogs.reminderAdded.
                        val events = RealmUpdateManager.newCalendarEvents()
                        CalendarEvents.addReminder(
                            activity,
                            ResourceUtils.getString(StringIds.plan_running_day),
                            activity.planContent,
                            reminder.getTimeInMillis(),
                            CalendarLogs.reminderAdded(5, events)
                        )
                        val events2 = RealmUpdateManager.newCalendarEvents()
                        CalendarEvents.addReminder(
                            activity,
                            ResourceUtils.getString(StringIds.plan_running_day),
                            ResourceUtils.getString(StringIds.plan_competitive_content1),
                            reminder.getTimeInMillis(),
                            CalendarLogs.reminderAdded(6, events2)
                        )
                        val events3 = RealmUpdateManager.newCalendarEvents()
                        CalendarEvents.addReminder(
                            activity,
                            ResourceUtils.getString(StringIds.plan_running_day),
                            ResourceUtils.getString(StringIds.plan_beginner_content2),
                            reminder.getTimeInMillis(),
                            CalendarLogs.reminderAdded(7, events3)
                        )
                        val events4 = RealmUpdateManager.newCalendarEvents()
                        CalendarEvents.addReminder(
                            activity,
                            ResourceUtils.getString(StringIds.plan_running_day),
                            ResourceUtils.getString(StringIds.plan_beginner_content1),
                            reminder.getTimeInMillis(),
                            CalendarLogs.reminderAdded(8, events4)
                        )
                    }
                    // Second pass: re-reads the mask and rebuilds the start calendar and the
                    // reminder base. The first loop left reminder 28 days past the start, so
                    // without this reset the events below would begin four weeks late.
                    weeks = SpUtils.getInt("select_weeks_date", 0)
                    flag = activity.isBitSet(0, weeks)
                    flag2 = activity.isBitSet(1, weeks)
                    flag3 = activity.isBitSet(2, weeks)
                    flag4 = activity.isBitSet(3, weeks)
                    flag5 = activity.isBitSet(4, weeks)
                    flag6 = activity.isBitSet(5, weeks)
                    flag7 = activity.isBitSet(6, weeks)
                    calendar = Calendar.getInstance()
                    calendar2 = Calendar.getInstance()
                    calendar.setTime(
                        DateHelper.dateUtils.parse(SpUtils.getLong("training_start_time", 0L).toString())
                    )
                    startTime = SpUtils.getLong("training_start_time", 0L)
                    now = Date().getTime()
                    Logger.log("\u8f93\u51fagetSecondTimestampTwo=" + startTime + "+" + now)
                    calendar2.setTime(calendar.getTime())
                    calendar2.add(5, 28)
                    reminder = Calendar.getInstance()
                    reminder.setTime(DateUtils.toDayStart(calendar.getTime()))
                    reminder.add(10, SpUtils.getInt("reminder_time_plan_hour", 8))
                    reminder.add(12, SpUtils.getInt("reminder_time_plan_minute", 0))
                    Logger.log(
                        "\u8f93\u51faday22==\$+" + flag3 + "++" + flag4 + "+" + flag6 + "+" + flag5 +
                            "+" + flag7 + "+" + flag2 + "+" + flag
                    )
                    val weekCalendar = Calendar.getInstance()
                    weekCalendar.setTime(
                        DateHelper.dateUtils.parse(SpUtils.getLong("training_start_time", 0L).toString())
                    )
                    // weekCalendar gets Monday (value 2) as its first weekday. get(7) reads
                    // DAY_OF_WEEK, which stays 1 for Sunday through 7 for Saturday whatever that
                    // setting is.
                    weekCalendar.setFirstDayOfWeek(2)
                    // The second pass covers 21 to 27 days depending on the start weekday. A
                    // Sunday start gives lastDay 26 and 27 iterations, a Wednesday start gives 23
                    // and 24, and a Saturday start gives 20 and 21.
                    val lastDay = 27 - weekCalendar.get(7)
                    for (day in 0..lastDay) {
                        // As in the first pass, the day advances before use, so the first
                        // candidate day is the one after the start. The value of the bare get(7)
                        // call is discarded.
                        reminder.add(5, 1)
                        reminder.get(7)
                        // The weekday number depends on the configured first day of the week.
                        val weekDay = if (SpUtils.getInt("time_format_week", 2) == 0) {
                            // time_format_week defaults to 2. setFirstDayOfWeek does not change
                            // what DAY_OF_WEEK returns, so mode 0 numbers Sunday 2 through
                            // Saturday 8, mode 1 keeps 1 through 7, and mode 2 numbers Sunday 0
                            // through Saturday 6.
                            reminder.setFirstDayOfWeek(1)
                            reminder.get(7) + 1
                        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
                            reminder.get(7)
                        } else {
                            reminder.get(7) - 1
                        }
                        Logger.log("\u8f93\u51faday22====" + weekDay + "+" + reminder.getTime())
                        // Each mode compares against its own numbering, so in all three modes flag
                        // matches Sunday, flag2 Monday and so on up to flag7 on Saturday. A
                        // Wednesday has DAY_OF_WEEK 4, giving weekDay 5 in mode 0, 4 in mode 1 and
                        // 3 in mode 2; each of these selects flag4.
                        if (SpUtils.getInt("time_format_week", 2) == 0) {
                            if (flag && weekDay == 2) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                // Each matching day gets one event that starts at the reminder
                                // time and ends 300000 ms later, which is five minutes.
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(1, reminder, events)
                                )
                            }
                            if (flag7 && weekDay == 8) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(4, reminder, events)
                                )
                            }
                            if (flag2 && weekDay == 3) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(5, reminder, events)
                                )
                            }
                            if (flag3 && weekDay == 4) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(6, reminder, events)
                                )
                            }
                            if (flag4 && weekDay == 5) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(7, reminder, events)
                                )
                            }
                            if (flag5 && weekDay == 6) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(8, reminder, events)
                                )
                            }
                            if (flag6 && weekDay == 7) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.reminderAdded(4, events)
                                )
                            }
                        }
                        // The three mode checks are separate ifs, but at most one runs because
                        // each tests a different value. A time_format_week outside 0 to 2 computes
                        // weekDay as in mode 2 but adds no events.
                        if (SpUtils.getInt("time_format_week", 2) == 1) {
                            if (flag && weekDay == 1) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(9, reminder, events)
                                )
                            }
                            if (flag7 && weekDay == 7) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(10, reminder, events)
                                )
                            }
                            if (flag2 && weekDay == 2) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(21, reminder, events)
                                )
                            }
                            if (flag3 && weekDay == 3) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(22, reminder, events)
                                )
                            }
                            if (flag4 && weekDay == 4) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(23, reminder, events)
                                )
                            }
                            if (flag5 && weekDay == 5) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(24, reminder, events)
                                )
                            }
                            if (flag6 && weekDay == 6) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(25, reminder, events)
                                )
                            }
                        }
                        if (SpUtils.getInt("time_format_week", 2) == 2) {
                            // Mode 2 is the default numbering, so with no stored format Sunday is
                            // weekDay 0 and is tested against flag.
                            if (flag && weekDay == 0) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(26, reminder, events)
                                )
                            }
                            if (flag7 && weekDay == 6) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(27, reminder, events)
                                )
                            }
                            if (flag2 && weekDay == 1) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(28, reminder, events)
                                )
                            }
                            if (flag3 && weekDay == 2) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(29, reminder, events)
                                )
                            }
                            if (flag4 && weekDay == 3) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(0, reminder, events)
                                )
                            }
                            if (flag5 && weekDay == 4) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(2, reminder, events)
                                )
                            }
                            if (flag6 && weekDay == 5) {
                                val events = RealmUpdateManager.newCalendarEvents()
                                CalendarEvents.addEvent(
                                    activity,
                                    OSportApplication.context.resources.getString(StringIds.plan_running_day),
                                    activity.planContent,
                                    reminder.getTimeInMillis(),
                                    reminder.getTimeInMillis() + 300000,
                                    CalendarLogs.eventAdded(3, reminder, events)
                                )
                            }
                        }
                    }
                    // The plan screen closes only after every reminder and event has been handed
                    // to CalendarEvents within this click.
                    activity.finish()
                } else {
                    // The cant_null string is shown as a toast; nothing is stored and the activity
                    // stays open.
                    activity.showToast(activity.getString(StringIds.cant_null))
                }
            }
        }
    }
}
