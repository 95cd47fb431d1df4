/*
 * Collects a nickname on a welcome step. initView colors the layout from the theme's color list
 * and global text color, then registers this fragment as click listener for c and a. A click on c
 * reads the text of b and rejects names over 20 characters with a toast. Otherwise it writes the
 * name into the first stored UserInfoModel, passes the user captured at construction to the device
 * manager, sets a stored flag and shows the next welcome step. A click on a moves on with nothing
 * saved.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentUsernameBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder.db
import com.dradanor.orunningplus.utils.Logger
import io.realm.kotlin.ext.query
import res.StringIds
import com.dradanor.orunningplus.utils.Logger as AppLogger

class UserNameFragment : BaseFragment<FragmentUsernameBinding>(), View.OnClickListener {
    var userName: String? = null
    /**
     * Read once when the fragment is created, not at click time, so this snapshot is what
     * updateUser later receives.
     */
    val userInfo = AppLogger.currentUser()

    override fun viewResume() {


    }

    /**
     * Also read once at construction; initView uses it to skip the custom background on the
     * default theme.
     */
    val isDefaultTheme = Logger.themeManager().isDefaultTheme()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_username
    }

    override fun initInjector() {
    }

    override fun initView() {
        Logger.debug("usernameFragment  init ")
        mBind.e.a.setImageResource(DrawableRes.progress_1_select)
        mBind.e.c.setTextColor(getBGGrayColor())
        mBind.e.d.setTextColor(getTextColor())
        mBind.e.b.setTextColor(getBGGrayColor())
        // Runs only for a non-default theme with a nav color. A first list entry that is null or
        // empty falls back to white, and the three texts are then turned white.
        if (getNavBackColor1() != "" && !isDefaultTheme) {
            mBind.d.setBackgroundColor(
                if (backGroundColorLists?.get(0) != "" && !TextUtils.isEmpty(
                        backGroundColorLists?.get(0)
                    )
                ) Color.parseColor(backGroundColorLists?.get(0))
                else ContextCompat.getColor(AppContext.getContext(), R.color.white)
            )
            mBind.e.d.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            mBind.e.c.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            mBind.e.b.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
        }
        //系统主题
        if (getglobalTextColor1() != "") {
            // Runs after the block above, so a set global text color replaces the gray, theme or
            // white text colors chosen earlier.
            mBind.e.d.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.e.c.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.e.b.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            // Exactly two entries give a left-to-right gradient from the first to the second; any
            // other count, such as one or three, leaves a solid fill from the first entry.
            if (!backGroundColorLists.isNullOrEmpty() && backGroundColorLists!!.size == 2) {
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.d.background = gradient

            } else {

                mBind.d.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))

            }
        }
        mBind.c.setOnClickListener(this)
        mBind.a.setOnClickListener(this)
    }

    override fun lazyLoadData() {
    }


    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            mBind.c.id -> {
                // Read at click time from b, so the length check sees what is typed now.
                userName = mBind.b.text.toString()

                // A null name counts as length 0. Twenty characters pass, while 21 show the toast
                // and nothing is saved or advanced.
                if ((userName?.length ?: 0) > 20) {
                    showToast(getString(StringIds.user_info_chage_message))
                } else {
                    Logger.debug("mUser==${userInfo}")
                    try {
                        // writeBlocking runs the transaction on the calling thread. With no stored
                        // UserInfoModel, find() gives null and apply is skipped, so nothing is
                        // written. An exception is only logged, so the steps below still run.
                        db.writeBlocking {
                            query<UserInfoModel>().first().find()?.apply {
                                this.nickname = this@UserNameFragment.userName // the model has a userName of its own
                            }

                        }
                    } catch (e: Exception) {
                        AppLogger.error("e", e)
                    }
                    Logger.deviceManager().updateUser(userInfo, true)
                    if (userName != null) {
                        // The flag is written only for a non-null name, and before the step
                        // change.
                        SpUtils.put(true, "name_stored")
                    }
                    showWelecomNext()
                }
            }

            mBind.a.id -> {
                showWelecomNext()
                Logger.debug("mBind.btSkipsaveuser  next")
            }

            else -> {
            }
        }


    }

}
