package locating

import com.google.android.gms.location.LocationCallback

/** A receiver of the fused location updates a sport or route screen asks for. */
abstract class LocationReceiver : LocationCallback()
