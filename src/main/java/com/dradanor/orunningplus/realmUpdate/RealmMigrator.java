/*
 * Starts a one-time background migration of the Realm database. Two stored preference flags gate
 * it, so fresh installs and already-migrated installs skip it. The Realm handle is taken from
 * DatabaseHolder.db when the object is built, and the migration work runs in a MigrationTask
 * launched on GlobalScope.
 */
package com.dradanor.orunningplus.realmUpdate;

import coroutine.CoroutineLauncher;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import database.DatabaseHolder;
import io.realm.kotlin.Realm;
import com.dradanor.orunningplus.utils.Logger;

public final class RealmMigrator {
    public final Realm realm;

    public RealmMigrator() {
        // DatabaseHolder.db is read once here, so it must already be set when the migrator is
        // constructed.
        Realm db = DatabaseHolder.db;
        realm = db;
    }

    /**
     * 执行数据库迁移操作
     */
    public final void migrate() {
        // An exception while reading the flags or launching the task is caught below. The catch
        // writes false to is_realm_kotlin_sync and logs the error, so a later call runs the checks
        // again.
        try {
            // 检查是否需要迁移
            boolean isFirstInstall = SpUtils.getBoolean("IS_FIRST", true);

            // A missing IS_FIRST key counts as a first install, because the default is true.
            if (isFirstInstall) {
                // 首次安装，不需要迁移
                return;
            }

            boolean isMigrated = SpUtils.getBoolean("is_realm_kotlin_sync", false);

            if (isMigrated) {
                // 已经迁移过，直接返回
                return;
            }
            String str = LogConfig.LINE_SEPARATOR;
            Logger.dWithTag("开始数据库迁移！", "RealmDB");
            // 启动协程执行迁移
            CoroutineLauncher.launch(
                    kotlinx.coroutines.GlobalScope.INSTANCE,
                    null,
                    new MigrationTask(this, null),
                    3
            );

        } catch (Exception e) {
            // 异常捕获
            SpUtils.putBoolean(false, "is_realm_kotlin_sync");
            String str = LogConfig.LINE_SEPARATOR;
            Logger.e(e);
        }
    }
}
