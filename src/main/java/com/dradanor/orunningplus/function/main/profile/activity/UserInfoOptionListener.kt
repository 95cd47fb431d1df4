/*
 * Handles a confirmed picker on the user profile screen, switching on optionType to turn the
 * column indices into a gender, weight, stride, height or blood-pressure value. Metric or imperial
 * option lists map indices to values; under iw_IL the first two columns are read in reverse order,
 * and imperial readings become kilograms or centimetres. Each branch then runs Realm write blocks
 * in turn: load the user record, update it, refresh the activity's copy, mark activity.globalId
 * changed in Logger, then call the activity's refresh methods.
 */
package com.dradanor.orunningplus.function.main.profile.activity

import org.greenrobot.eventbus.EventBus
import android.view.View
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock
import com.dradanor.orunningplus.utils.LocaleUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener
import database.DatabaseHolder
import app.dispatch.DeviceStringFormatter
import com.dradanor.orunningplus.utils.Logger as AppLogger
import event.EventMessage
import kotlinx.coroutines.AppLanguage
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.DateUtils
import java.util.Date

/**
 * primaryOptions and secondaryOptions give the first two column values for the metric unit, and
 * the imperial lists give them when options3 picks an imperial unit; a null list yields a null
 * value, which later fails number parsing and leaves the default.
 */
class UserInfoOptionListener(
    private val optionType: String,
    private val title: String,
    private val primaryOptions: List<*>?,
    private val activity: UserInfoActivity,
    private val secondaryOptions: ArrayList<*>?,
    private val imperialPrimaryOptions: ArrayList<*>?,
    private val imperialSecondaryOptions: ArrayList<*>?
) :
    OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, optionYear: View?) {
        Logger.debug("OnOptionsSelectListener  optionType  $optionType  title  $title  optionType  $optionType   options1 $options1   options2 $options2   options3 $options3 ")

        // The same write block is run again in each branch, so the model it returns is read inside
        // that branch's own transaction.
        val queryUserInfo = WorldClockWriteBlock.findUserInfo

        when (optionType) {
            "SELECT_OPTION_GENDER" -> {
                val selectedGender = primaryOptions?.get(options1)
                // Order matters here: the record is loaded first, then GenderUpdateTask writes the
                // chosen gender, then GenderRefreshTask hands the picked index to the activity.
                val userInfoModel = DatabaseHolder.db.writeBlocking(queryUserInfo)
                val updateGenderTask = GenderUpdateTask(userInfoModel, selectedGender)
                DatabaseHolder.db.writeBlocking(updateGenderTask)
                val refreshGenderTask = GenderRefreshTask(activity, options1)
                DatabaseHolder.db.writeBlocking(refreshGenderTask)

                // TRUEPREDICATE matches every row, so this logs all stored UserInfoModel records.
                CommonHelpers.logMessage(
                    "userInfouserInfo=",
                    CommonHelpers.queryRealmList(DatabaseHolder.db, UserInfoModel::class, "TRUEPREDICATE", arrayOf<Any?>())
                )
                Logger.getInstance().setDataChanged(activity.globalId, true)
                activity.refreshGender()
            }
            "SELECT_OPTION_WEIGHT" -> {
                // The loop below fills indices 0..13 with 1..14, so index 12 maps to 13; an index
                // above 13 throws IndexOutOfBoundsException.
                val doubleColumnWeightList = ArrayList<Int>()
                primaryOptions?.get(0)
                val language = AppLanguage.locale().language
                // iw_IL swaps the picker columns
                var op1: Any? = if ((if (language == "us") "en" else language) + "_" + AppLanguage.locale().country == "iw_IL") {
                    primaryOptions?.get(options2)
                } else {
                    primaryOptions?.get(options1)
                }
                CommonHelpers.logMessage("输出weightInt==", op1)

                for (index in 0..13) {
                    doubleColumnWeightList.add(index, index.plus(1))
                }
                secondaryOptions?.get(0)

                // Second-column indices 0..9 read secondaryOptions, and indices above 9 read the
                // 1..14 list instead, for example index 11 gives 12.
                var p2: Any? = if (LocaleUtils.getLocaleTag() == "iw_IL") {
                    if (options1 > 9) {
                        doubleColumnWeightList[options1]
                    } else {
                        secondaryOptions?.get(options1)
                    }
                } else {
                    if (options2 > 9) {
                        doubleColumnWeightList[options2]
                    } else {
                        secondaryOptions?.get(options2)
                    }
                }

                // The two picked values are joined as text and parsed later, so they must form a
                // number together; if op1 were "70" and p2 ".5" this would give "70.5".
                var secs = "$op1$p2"
                // options3 is the unit column: 0 keeps the metric text, 1 swaps in the imperial
                // first column, and 2 treats the columns as stones and pounds.
                activity.weightUnit = options3
                if (options3 == 1) {
                    op1 = if (LocaleUtils.getLocaleTag() == "iw_IL") {
                        imperialPrimaryOptions?.get(options2)
                    } else {
                        imperialPrimaryOptions?.get(options1)
                    }
                    secs = "$op1$p2"
                } else if (options3 == 2) {
                    if (LocaleUtils.getLocaleTag() == "iw_IL") {
                        op1 = imperialPrimaryOptions?.get(options2)
                        p2 = doubleColumnWeightList[options1]
                    } else {
                        op1 = imperialPrimaryOptions?.get(options1)
                        p2 = doubleColumnWeightList[options2]
                    }
                    secs = if (p2 == 10) {
                        "$op1.10"
                    } else {
                        "$op1.$p2"
                    }
                }

                // The unit is stored under CURR_UNIT_WEIGHT before parsing, so it is kept even if
                // conversion fails.
                SpUtils.putInt(activity.weightUnit, "CURR_UNIT_WEIGHT")

                Logger.debug("输出op2￥$secs++$p2")
                // 70 stays as the weight when any parse below throws.
                var weightFloat = 70f
                try {
                    weightFloat = secs.toFloat()
                    val weightIntTow = activity.weightUnit
                    if (weightIntTow == 1) {
                        // Pounds become kilograms by dividing, for example 154 / 2.2045856 gives
                        // about 69.85.
                        weightFloat = secs.toFloat() / 2.2045856f
                    } else if (weightIntTow == 2) {
                        // stones * 14 + pounds
                        if (LocaleUtils.getLocaleTag() == "iw_IL") {
                            // For unit 2 this replaces the value parsed from secs, for example 11
                            // stones 5 pounds gives (11 * 14 + 5) * 0.45359236, about 72.12 kg.
                            weightFloat = (op1.toString().toFloat() * 14 + p2.toString().toFloat()) * 0.45359236f
                        } else {
                            weightFloat = (op1.toString().toFloat() * 14 + p2.toString().toFloat()) * 0.45359236f
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logError("体重转换异常  ", e)
                }

                // Same sequence as the gender branch: load, update the stored weight, refresh the
                // activity, and then mark the data changed.
                val modelU = DatabaseHolder.db.writeBlocking(queryUserInfo)
                DatabaseHolder.db.writeBlocking(WeightUpdateTask(modelU, weightFloat, activity))
                DatabaseHolder.db.writeBlocking(WeightRefreshTask(activity, weightFloat))
                Logger.getInstance().setDataChanged(activity.globalId, true)
                val localDate = DateUtils.dateToInt(Date())
                //更新每天软件写入数据
                DatabaseHolder.db.writeBlocking(BodyCompositionUpdateTask(localDate, weightFloat))
                activity.refreshWeight()
                // These events are posted only after all the blocking writes above have returned.
                EventBus.getDefault().post(EventMessage("update_type_weight"))
                EventBus.getDefault().post(EventMessage("event_change_unit"))
                DeviceStringFormatter.postEvent("update_type_body_composition", EventBus.getDefault())
            }
            "select_option_run_stride", "select_option_walk_stride" -> {
                // Stride and height share heightUnit and the CURR_UNIT_HEIGHT key, so picking a
                // stride unit also changes the height unit, and both displays are refreshed below.
                activity.heightUnit = options3
                val primaryVar: Any?
                val secondaryVar: Any?
                if (options3 == 1) {
                    val language = AppLanguage.locale().language
                    if ((if (language == "us") "en" else language) + "_" + AppLanguage.locale().country == "iw_IL") {
                        primaryVar = imperialPrimaryOptions?.get(options2)
                        secondaryVar = imperialSecondaryOptions?.get(options1)
                    } else {
                        primaryVar = imperialPrimaryOptions?.get(options1)
                        secondaryVar = imperialSecondaryOptions?.get(options2)
                    }
                } else {
                    val language = AppLanguage.locale().language
                    if ((if (language == "us") "en" else language) + "_" + AppLanguage.locale().country == "iw_IL") {
                        primaryVar = primaryOptions?.get(options2)
                        secondaryVar = secondaryOptions?.get(options1)
                    } else {
                        primaryVar = primaryOptions?.get(options1)
                        secondaryVar = secondaryOptions?.get(options2)
                    }
                }
                SpUtils.putInt(activity.heightUnit, "CURR_UNIT_HEIGHT")

                var strideVarFloat = 70f
                try {
                    if (activity.heightUnit == 0) {
                        // For the metric unit the two values are joined and parsed as centimetres.
                        strideVarFloat = "$primaryVar$secondaryVar".toFloat()
                    } else {
                        // For imperial units the feet text loses its apostrophe and the inch text
                        // loses quotes and dots; for example 2 feet 6 inches gives 2 * 30.48 + 6 *
                        // 2.54 = 76.2 cm.
                        val valInt = primaryVar.toString().replace("'", "").toInt()
                        val finalStride = secondaryVar.toString().replace("\"", "").replace(".", "").toInt()
                        val feetCm = valInt * 30.48f
                        strideVarFloat = finalStride * 2.54f + feetCm
                    }
                } catch (e: Exception) {
                    AppLogger.logError("buju 转换异常  ", e)
                }

                val model1 = DatabaseHolder.db.writeBlocking(queryUserInfo)
                // optionType is passed on, so both tasks know whether the run or the walk stride
                // was picked.
                DatabaseHolder.db.writeBlocking(StrideUpdateTask(optionType, model1, strideVarFloat, activity))
                DatabaseHolder.db.writeBlocking(StrideRefreshTask(optionType, activity, strideVarFloat))
                Logger.getInstance().setDataChanged(activity.globalId, true)

                activity.refreshHeight()
                activity.refreshStride()
            }
            "SELECT_OPTION_HEIGHT" -> {
                //设置身高
                activity.heightUnit = options3
                val op1: Any?
                val op2: Any?
                if (options3 == 1) {
                    val language = AppLanguage.locale().language
                    if ((if (language == "us") "en" else language) + "_" + AppLanguage.locale().country == "iw_IL") {
                        op1 = imperialPrimaryOptions?.get(options2)
                        op2 = imperialSecondaryOptions?.get(options1)
                    } else {
                        op1 = imperialPrimaryOptions?.get(options1)
                        op2 = imperialSecondaryOptions?.get(options2)
                    }
                } else {
                    val language = AppLanguage.locale().language
                    if ((if (language == "us") "en" else language) + "_" + AppLanguage.locale().country == "iw_IL") {
                        op1 = primaryOptions?.get(options2)
                        op2 = secondaryOptions?.get(options1)
                    } else {
                        op1 = primaryOptions?.get(options1)
                        op2 = secondaryOptions?.get(options2)
                    }
                }

                SpUtils.putInt(activity.heightUnit, "CURR_UNIT_HEIGHT")

                // 175 stays as the height when parsing below throws.
                var heightFloat = 175f
                try {
                    if (activity.heightUnit == 0) {
                        heightFloat = "$op1$op2".toFloat()
                    } else {
                        val valInt = op1.toString().replace("'", "").toInt()
                        val finalHeight = op2.toString().replace("\"", "").replace(".", "").toInt()
                        val feetCm = valInt * 30.48f
                        // For example, 5 feet 10 inches gives 5 * 30.48 + 10 * 2.54 = 177.8 cm.
                        heightFloat = finalHeight * 2.54f + feetCm
                    }
                } catch (e: Exception) {
                    AppLogger.logError("身高转换异常  ", e)
                }

                val bU = DatabaseHolder.db.writeBlocking(queryUserInfo)
                DatabaseHolder.db.writeBlocking(
                    HeightUpdateTask(
                        bU,
                        heightFloat,
                        activity
                    )
                )
                DatabaseHolder.db.writeBlocking(HeightRefreshTask(activity, heightFloat))
                Logger.getInstance().setDataChanged(activity.globalId, true)

                activity.refreshHeight()
                activity.refreshStride()
            }
            "SELECT_OPTION_BP" -> {
                // Blood pressure uses the metric lists only, with no locale swap or unit column;
                // the first column is logged as the high value and the second as the low.
                val op1 = primaryOptions?.get(options1)
                val op2 = secondaryOptions?.get(options2)
                Logger.debug("当前血压为   高压 $op1  低压 $op2")
                // Unlike the other branches, the user record is not loaded first; the raw picked
                // values go straight to BloodPressureUpdateTask.
                DatabaseHolder.db.writeBlocking(BloodPressureUpdateTask(activity, op1, op2))
                Logger.getInstance().setDataChanged(activity.globalId, true)
                activity.refreshBloodPressure()
            }
        }
    }

}
