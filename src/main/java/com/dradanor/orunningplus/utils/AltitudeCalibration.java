package com.dradanor.orunningplus.utils;

/** The pressure (hPa) that barometric altitudes are measured against; standard sea level by default. */
public final class AltitudeCalibration {
    public float referencePressure = 1013.25f;
}
