package installation

import com.google.firebase.installations.InstallationTokenResult

/** A Firebase installation id with its auth token. */
class InstallationIdResult(val installationId: String, val tokenResult: InstallationTokenResult)
