package com.dradanor.orunningplus.manager

import com.dradanor.db.model.DeviceInfoModel
import com.zhapp.ble.bean.DeviceInfoBean
import database.DatabaseHolder
import event.EventMessage
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import org.greenrobot.eventbus.EventBus

/*
 * Changes to the stored record of the bound watch, each run in a write of the database. A record
 * that is not stored (no watch bound) is left alone.
 */

private fun MutableRealm.change(device: DeviceInfoModel, block: (DeviceInfoModel) -> Unit) {
    val stored = (if (device.isManaged()) findLatest(device) else null) ?: return
    block(stored)
    stored.updateTime = System.currentTimeMillis() / 1000
}

/** A firmware update ended: the watch left update (DFU) mode. */
class DeviceInfoBackupRecord(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.setDFU(false) }
}

class DeviceInfoUpdateRecord(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.setDFU(false) }
}

class BleDeviceInfoWrite(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.setDFU(false) }
}

class FirmwareDeviceInfoWrite(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.setDFU(false) }
}

/** The firmware file of an unfinished update is gone: the watch is treated as out of DFU mode. */
class DfuResetTransaction(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) {
        it.setDFU(false)
        it.dfuFilePath = ""
    }
}

/** The watch restarted in DFU mode at dfuAddress. */
class DfuModeRecord(private val device: DeviceInfoModel, private val dfuAddress: String) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) {
        it.setDFU(true)
        it.dfuBleAddress = dfuAddress
    }
}

/** The link came up: the watch no longer counts as disconnected by hand. */
class DeviceConnectedTransaction(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.setHandDisConnect(false) }
}

/** The watch refused this phone: it is no longer the bound watch. */
class AuthDeniedTransaction(private val device: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.setBind(false) }
}

/** The watch connected at mac is the bound one. */
class DeviceSaveTransaction(private val device: DeviceInfoModel, private val mac: String) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) {
        it.bleAddress = mac
        it.setBind(true)
    }
}

class SaveBatteryLevel(private val device: DeviceInfoModel, private val level: Int) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) { it.battery = level }
}

/** The bound watch reported its battery: kept on its record and posted as UPDATE_TYPE_BATTERY. */
fun reportBattery(level: Int) {
    DatabaseHolder.db.writeBlocking(SaveBatteryLevel(DeviceManager.instance.getDeviceInfo(), level))
    EventBus.getDefault().post(EventMessage("UPDATE_TYPE_BATTERY", level))
}

/** The bound watch reported its firmware: its version and the platform code the firmware server knows it by. */
fun reportFirmware(version: String, platformCode: String) = DatabaseHolder.db.writeBlocking {
    change(DeviceManager.instance.getDeviceInfo()) {
        it.version = version
        it.platformCode = platformCode
    }
}

/** What a ZH watch reports about itself: its firmware version and model number. */
class SaveDeviceInfo(private val device: DeviceInfoModel, private val info: DeviceInfoBean, private val manager: ZhManager) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.change(device) {
        info.firmwareVersion?.let { v -> it.version = v }
        info.equipmentNumber?.let { n -> it.bleName = n }
    }
}
