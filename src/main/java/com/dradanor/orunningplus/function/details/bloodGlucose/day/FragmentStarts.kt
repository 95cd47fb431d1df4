package com.dradanor.orunningplus.function.details.bloodGlucose.day

import androidx.fragment.app.Fragment

/** Shows fragment in host's container containerId, going back to host on Back. */
fun startMinderFragment(fragment: Fragment, host: Fragment, containerId: Int) {
    host.parentFragmentManager.beginTransaction()
        .replace(containerId, fragment)
        .addToBackStack(null)
        .commit()
}
