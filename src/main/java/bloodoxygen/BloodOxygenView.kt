package bloodoxygen

/** The screen a BloodOxygenQuery shows its day on. */
interface BloodOxygenView
