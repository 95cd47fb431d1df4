/*
 * Parses a JSON string, takes its "data" object and saves seven arrays through the sync task in a
 * fixed order: steps, sleep, heart rate, body temperature, blood pressure, blood oxygen, then
 * activity. Syntax errors and state errors are logged and swallowed here, so any saves that
 * finished before the failure are kept.
 */
package com.dradanor.orunningplus.function.googleDrive

import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.dradanor.orunningplus.utils.Logger

internal class JsonToDataCoroutine(val syncTask: DriveSyncTask,private val jsonString:String) {

    operator fun invoke() {
        try {
            Logger.log("formJsonToData: 开始写入到数据库")
            val jsonObject = JsonParser().parse(jsonString).asJsonObject
            // A missing "data" key yields null here, and the resulting NullPointerException is not
            // caught below, so it reaches the caller.
            val dataObject = jsonObject["data"].asJsonObject

            val stepArray = dataObject.getAsJsonArray("step")
            Logger.debug("formJsonToData:stepArray $stepArray")
            syncTask.saveSteps(stepArray)

            val sleepArray = dataObject.getAsJsonArray("sleep")
            syncTask.saveSleep(sleepArray)
            Logger.debug("formJsonToData: 保存完成 sleepArray")

            val heartRateArray = dataObject.getAsJsonArray("heartRate")
            Logger.debug("formJsonToData:heartRateArray $heartRateArray")
            syncTask.saveHeartRate(heartRateArray)

            val bodyTemperatureArray = dataObject.getAsJsonArray("bodyTemperature")
            Logger.debug("formJsonToData:bodyTemperatureArray $bodyTemperatureArray")
            syncTask.saveBodyTemperature(bodyTemperatureArray)

            val bloodPressureArray = dataObject.getAsJsonArray("bloodPressure")
            Logger.debug("formJsonToData:bloodPressureArray $bloodPressureArray")
            syncTask.saveBloodPressure(bloodPressureArray)

            val bloodOxygenArray = dataObject.getAsJsonArray("bloodOxygen")
            Logger.debug("formJsonToData:bloodOxygenArray $bloodOxygenArray")
            syncTask.saveBloodOxygen(bloodOxygenArray)

            val activityArray = dataObject.getAsJsonArray("activity")
            Logger.debug("formJsonToData:activityArray $activityArray")
            syncTask.saveActivity(activityArray)
        }catch (e1: JsonSyntaxException){
            Logger.log("formJsonToData: Json格式错误 $e1" )
        }catch (e2: IllegalStateException){
            Logger.log("formJsonToData: Json格式错误 $e2" )
        }
    }

}
