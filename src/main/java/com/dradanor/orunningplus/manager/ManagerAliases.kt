package com.dradanor.orunningplus.manager

/* Other names the callers give to the device layer's classes. */

typealias AppPreferences = DeviceManager
typealias SettingManager = DeviceManager
typealias SleepDataRecorder = BPRepository
typealias StepDataRecorder = BPRepository
typealias StepRepository = BPRepository
typealias SleepManager = BPRepository
typealias CrpBleManager = BluetoothManager2
typealias OplayerManager = BleDeviceManager
typealias VeepooManagerProvider = VeepooManager
