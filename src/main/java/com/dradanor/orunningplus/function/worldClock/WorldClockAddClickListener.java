/*
 * Handles the two buttons of the world-clock add screen, chosen by the type given at construction:
 * 0 goes back to WorldClockActivity, and any other value saves the clock at the activity's
 * selectedIndex and then goes back. Saving reads the selected clock's name, runs
 * WorldClockByNameQuery as a blocking Realm write and keeps its result in the activity's
 * savedClock. Only when that result's name differs from the selection are
 * WorldClockInsertTransaction and sendOpenWorldClocks run. Both paths call startTo before finish.
 */
package com.dradanor.orunningplus.function.worldClock;

import android.util.Log;
import android.view.View;

import com.dradanor.db.model.WorldClockModel;
import com.dradanor.orunningplus.manager.WorldClockByNameQuery;
import com.dradanor.orunningplus.manager.WorldClockSyncBlockKt;

import database.DatabaseHolder;
import io.realm.kotlin.Realm;

import java.util.ArrayList;

public final class WorldClockAddClickListener implements View.OnClickListener {
    /**
     * 0 selects the back action, and every other value selects save.
     */
    public final int type;
    public final WorldClockAddActivity activity;

    public WorldClockAddClickListener(WorldClockAddActivity worldClockAddActivity, int type) {
        this.type = type;
        this.activity = worldClockAddActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WorldClockAddActivity worldClockAddActivity = this.activity;
        // 0: back button; otherwise store the selected clock (if not yet stored) and go back
        switch (type) {
            case 0:
                int backClassInit = WorldClockAddActivity.classInit;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worldClockAddActivity, "this$0");
                worldClockAddActivity.startTo(WorldClockActivity.class);
                worldClockAddActivity.finish();
                return;
            default:
                int saveClassInit = WorldClockAddActivity.classInit;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worldClockAddActivity, "this$0");
                // selectedIndex must be a valid position in clockList, or get throws; the check
                // below fails if the selected clock has a null name.
                ArrayList clocks = worldClockAddActivity.clockList;
                String namecn = ((WorldClockModel) clocks.get(worldClockAddActivity.selectedIndex)).getName();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(namecn, "name");
                // DatabaseHolder.db must be set before a save tap; when it is null the Kotlin
                // helper throws UninitializedPropertyAccessException, so the throw null after it
                // is never reached.
                Realm realmDatabase = DatabaseHolder.db;
                if (realmDatabase == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                    throw null;
                }
                WorldClockByNameQuery worldClockByNameQuery = new WorldClockByNameQuery(namecn);
                // writeBlocking runs the query on the calling thread and returns its result, so
                // the tap handler waits for it before comparing.
                worldClockAddActivity.savedClock = (WorldClockModel) realmDatabase.writeBlocking(worldClockByNameQuery);
                String selectedName = ((WorldClockModel) clocks.get(worldClockAddActivity.selectedIndex)).getName();
                WorldClockModel savedClock = worldClockAddActivity.savedClock;
                // A null savedClock counts as a null name, which never equals the checked non-null
                // selected name, so the insert runs; a matching name skips both the insert and the
                // sync.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(selectedName, savedClock != null ? savedClock.getName() : null)) {
                    WorldClockModel selectedClock = (WorldClockModel) clocks.get(worldClockAddActivity.selectedIndex);
                    Realm writeDatabase = DatabaseHolder.db;
                    if (writeDatabase == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    WorldClockInsertTransaction insertTransaction = new WorldClockInsertTransaction(selectedClock);
                    WorldClockModel model = (WorldClockModel) writeDatabase.writeBlocking(insertTransaction);
                    // Called only after the insert's blocking write has returned.
                    WorldClockSyncBlockKt.sendOpenWorldClocks();
                }
                WorldClockModel loggedClock = worldClockAddActivity.savedClock;
                String selectedZone = ((WorldClockModel) clocks.get(worldClockAddActivity.selectedIndex)).getTimeZone();
                WorldClockModel storedClock = worldClockAddActivity.savedClock;
                // zoneChanged only feeds the log line below and has no effect on saving.
                boolean zoneChanged = !kotlin.jvm.internal.Intrinsics.areEqual(selectedZone, storedClock != null ? storedClock.getTimeZone() : null);
                String loggedZone = ((WorldClockModel) clocks.get(worldClockAddActivity.selectedIndex)).getTimeZone();
                Log.d("TAG", "mBind.ivBack===: " + loggedClock + "++" + zoneChanged + "+" + loggedZone);
                worldClockAddActivity.startTo(WorldClockActivity.class);
                worldClockAddActivity.finish();
                return;
        }
    }
}
