/*
 * Implements both the contact-operation and the RCSP-authentication callbacks. Contact behaviour
 * depends on mode. Mode 0 logs operations and saves read contacts into Realm with
 * ContactSaveBlock. Modes 1, 2 and other values copy read contacts into the manager. Mode 2 and
 * other values record a deletion timestamp, and other values also ask the manager to read contacts
 * again. Authentication behaves the same in every mode: success opens the device's file system and
 * marks the device authorised, and failure marks it unauthorised.
 */
package com.dradanor.orunningplus.manager;

import com.inuker.bluetooth.library.jieli.response.RcspAuthResponse;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.IContactOptListener;
import com.veepoo.protocol.model.enums.EContactOpt;
import io.realm.kotlin.Realm;
import app.dispatch.DeviceStringFormatter;
import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.Logger;
import sync.SyncStamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact and RCSP authentication callbacks; {@code mode} selects what each registration does.
 */
public final class VeepooContactListener
    implements IContactOptListener, RcspAuthResponse {

    /**
     * Set once at construction; only 0, 1 and 2 have their own cases, and every other value takes
     * the default branches.
     */
    public final int mode;
    public final VeepooManager manager;

    public VeepooContactListener(VeepooManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void onContactOptFailed(EContactOpt opt) {
        switch (this.mode) {
            case 0: {
                String tag = LogConfig.TAG;
                Logger.log("联系人操作失败 isSupported " + opt);
                return;
            }
            // Modes other than 0 ignore contact-operation failures.
            case 1:
                return;
            case 2:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onContactOptSuccess(EContactOpt opt, int crc) {
        switch (this.mode) {
            case 0: {
                String tag = LogConfig.TAG;
                Logger.log("联系人操作成功 isSupported " + opt + "++" + crc);
                return;
            }
            case 1:
                return;
            case 2: {
                String tag = LogConfig.TAG;
                Logger.log("删除联系成功==" + opt);
                // Stores the current sync stamp under the delete key, so the time of the last
                // deletion is recorded.
                DeviceStringFormatter.put("veepoo_contact_call_delete", SyncStamp.now());
                return;
            }
            default: {
                String tag = LogConfig.TAG;
                Logger.log("删除联系成功==" + opt + " crc" + crc);
                DeviceStringFormatter.put("veepoo_contact_call_delete", SyncStamp.now());
                // Only the default mode reads contacts again after a deletion; a read-success
                // callback in that mode then replaces the manager's list.
                manager.requestContacts();
                return;
            }
        }
    }

    @Override
    public final void onContactReadASSameCRC() {
        switch (this.mode) {
            // Only the default mode reacts when the watch reports an unchanged CRC, and it only
            // logs.
            case 0:
            case 1:
            case 2:
                return;
            default: {
                String tag = LogConfig.TAG;
                Logger.log("删除联系成功读取联系成功crc");
                return;
            }
        }
    }

    @Override
    public final void onContactReadFailed() {
    }

    @Override
    public final void onContactReadSuccess(List list) {
        int mode = this.mode;
        VeepooManager manager = this.manager;
        switch (mode) {
            case 0: {
                String tag = LogConfig.TAG;
                com.valbelia.command.CommonHelpers.logList("读取联系成功==", list);
                Realm database = DatabaseHolder.database;
                // An unset database throws Kotlin's uninitialized-property exception for "db"
                // before anything is saved.
                if (database == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                    throw null;
                }
                ContactSaveBlock transaction = new ContactSaveBlock(list, manager);
                // The save finishes before the "veepoo_contact_call" stamp is written, so the
                // stamp is written only after the contacts are stored.
                database.writeBlocking(transaction);
                DeviceStringFormatter.put("veepoo_contact_call", SyncStamp.now());
                return;
            }
            case 1:
                // A new ArrayList hands the manager its own shallow copy, so later changes to the
                // callback's list do not reach it.
                manager.setVeepooContactList(new ArrayList(list));
                return;
            case 2:
                manager.setVeepooContactList(new ArrayList(list));
                return;
            default: {
                manager.setVeepooContactList(new ArrayList(list));
                String tag = LogConfig.TAG;
                com.valbelia.command.CommonHelpers.logList("删除联系成功读取联系成功==", list);
                return;
            }
        }
    }

    @Override
    public final void onRcspAuthFailed() {
        int mode = this.mode;
        VeepooManager manager = this.manager;
        switch (mode) {
            case 0: {
                String tag = LogConfig.TAG;
                Logger.log("设备认证未通过");
                // Authentication failure sets the manager's flag to false in every mode.
                manager.setDeviceAuth(false);
                return;
            }
            case 1: {
                String tag = LogConfig.TAG;
                Logger.log("设备认证未通过");
                manager.setDeviceAuth(false);
                return;
            }
            default: {
                String tag = LogConfig.TAG;
                Logger.log("设备认证未通过");
                manager.setDeviceAuth(false);
                return;
            }
        }
    }

    @Override
    public final void onRcspAuthStart() {
        switch (this.mode) {
            case 0: {
                String tag = LogConfig.TAG;
                Logger.log("开始设备认证");
                return;
            }
            case 1: {
                String tag = LogConfig.TAG;
                Logger.log("开始设备认证");
                return;
            }
            default: {
                String tag = LogConfig.TAG;
                Logger.log("开始设备认证");
                return;
            }
        }
    }

    @Override
    public final void onRcspAuthSuccess() {
        int mode = this.mode;
        VeepooManager manager = this.manager;
        switch (mode) {
            case 0: {
                String tag = LogConfig.TAG;
                Logger.log("设备认证已通过");
                // getJLFileSystem runs before setDeviceAuth(true) in every branch.
                manager.getJLFileSystem();
                manager.setDeviceAuth(true);
                return;
            }
            case 1: {
                String tag = LogConfig.TAG;
                Logger.log("设备认证已通过");
                manager.getJLFileSystem();
                manager.setDeviceAuth(true);
                return;
            }
            default: {
                String tag = LogConfig.TAG;
                Logger.log("设备认证已通过");
                manager.getJLFileSystem();
                manager.setDeviceAuth(true);
                return;
            }
        }
    }
}
