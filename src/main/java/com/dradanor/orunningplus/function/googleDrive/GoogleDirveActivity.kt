/*
 * The Google Drive backup screen. initView caches two colours and wires the menu rows (kinds 0 to
 * 4) and the auto-sync switch to their listeners. initData creates a GoogleDrivePresenter for this
 * view. initInfo reads the last signed-in Google account, points the shared DriveSyncTask at it,
 * and either lets the presenter fill the account view or shows the login row. A sign-in result
 * returns through onActivityResult, which runs initInfo again.
 */
package com.dradanor.orunningplus.function.googleDrive

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityGoogleDirveBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import database.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Google Drive backup screen: sign in and out, auto sync and its period. Its presenter fills
 * it from the stored settings once an account is signed in.
 */
class GoogleDirveActivity : BaseActivity<ActivityGoogleDirveBinding>(), IGoogleDriveView {
    /**
     * Set only through setPresenter. initInfo casts it to GoogleDrivePresenter when an account
     * exists, so it must hold that type by then.
     */
    @JvmField
    var presenter: IGoogleDrivePresenter? = null

    @JvmField
    var titleColor: Int = 0

    @JvmField
    var bgColor: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_google_dirve

    fun setPresenter(presenter: IGoogleDrivePresenter) {
        this.presenter = presenter
    }

    override fun initView() {
        // Both colours are read from resources here.
        titleColor = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        bgColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
        mBind.layoutLogin.setOnClickListener(DriveMenuClickListener(this, 0))
        mBind.layoutSyncPeriod.setOnClickListener(DriveMenuClickListener(this, 1))
        mBind.tvSyncNow.setOnClickListener(DriveMenuClickListener(this, 2))
        mBind.tvDelete.setOnClickListener(DriveMenuClickListener(this, 3))
        mBind.tvLogout.setOnClickListener(DriveMenuClickListener(this, 4))
        mBind.switchAutoSync.setOnCheckedChangeListener(DriveOptionsListener(this))
    }

    override fun initData() {
        // The new presenter is not stored here; the presenter field is only filled by
        // setPresenter.
        GoogleDrivePresenter(this)
    }

    override fun initInfo() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        // Replaced on every call: a DriveRestFileReader for the signed-in account, or null when
        // there is none. Sync therefore always reads as whoever is signed in now.
        DriveSyncTask.instance.driveHelper = account?.account?.let { DriveRestFileReader(applicationContext, it) }
        if (account != null) {
            (presenter as GoogleDrivePresenter).updateViewWithAccount(account)
        } else {
            mBind.layoutAccount.visibility = View.GONE
            mBind.layoutLogin.visibility = View.VISIBLE
        }
    }

    fun setSyncPeriodText(text: String) {
        mBind.tvSyncPeriod.text = text
    }

    /**
     * This scope matches DriveRestFileReader.DRIVE_SCOPE. The reader asks the account manager for
     * a token for that scope, so both must stay the same.
     */
    private fun signInClient(): GoogleSignInClient = GoogleSignIn.getClient(
        this,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file")).build()
    )

    fun signIn() {
        // The result comes back in onActivityResult under REQUEST_SIGN_IN.
        startActivityForResult(signInClient().signInIntent, REQUEST_SIGN_IN)
    }

    fun signOut() {
        signInClient().signOut()
        // Clearing the helper stops later syncs from reading with the old account.
        DriveSyncTask.instance.driveHelper = null
        // Runs SaveAccountTransaction with an empty name inside a blocking write on the calling
        // thread.
        DatabaseHolder.db.writeBlocking { SaveAccountTransaction("").invoke(this) }
        mBind.layoutAccount.visibility = View.GONE
        mBind.layoutLogin.visibility = View.VISIBLE
    }

    /** Reads the backup from Drive into the database (DriveFileLoadCoroutine), off the main thread. */
    fun syncNow() {
        // Runs on Dispatchers.IO because the reader blocks on the account token and the HTTP
        // calls. The job belongs to this screen's lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) { DriveFileLoadCoroutine(DriveSyncTask.instance)(this) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // initInfo runs whatever resultCode is. A cancelled sign-in therefore leaves the screen
        // matching the last stored sign-in state.
        if (requestCode == REQUEST_SIGN_IN) initInfo()
    }

    override fun onClick(v: View) {
    }

    companion object {
        const val DEFAULT_INT = 0
        private const val REQUEST_SIGN_IN = 1005
    }
}
