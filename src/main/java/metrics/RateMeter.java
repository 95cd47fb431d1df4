package metrics;

/** Counts samples (steps) since the last reading and reports the rate to its listener. */
public final class RateMeter {
    /** Told each time a rate was measured. */
    public interface RateListener {
        void onRate(Object rate);
    }

    public long lastSampleTime;
    public long sampleCount;
    public RateListener rateListener;

    public RateMeter(RateListener rateListener) {
        this.rateListener = rateListener;
    }
}
