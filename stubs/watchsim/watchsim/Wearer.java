// Stand-in for the person wearing the simulated watches of the vendor SDK stand-ins: their steps, heart rate and sleep by day and hour.
package watchsim;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class Wearer {
    public static final int AWAKE = 0, LIGHT = 1, DEEP = 2, REM = 3;

    private Wearer() {
    }

    /** Steps in the given hour of the day with this key: a few at night, more from 7 to 22. */
    public static int steps(long key, int hour) {
        int n = noise(key, hour, 1);
        return hour < 7 || hour > 21 ? n % 30 : 150 + n % 700;
    }

    /** Steps from midnight to now: the hours gone by and the minutes of this hour. */
    public static int stepsToday() {
        Calendar now = Calendar.getInstance();
        long key = dayKey(now);
        int steps = 0;
        for (int h = 0; h < now.get(Calendar.HOUR_OF_DAY); h++) steps += steps(key, h);
        return steps + steps(key, now.get(Calendar.HOUR_OF_DAY)) * (now.get(Calendar.MINUTE) + 1) / 60;
    }

    /** Heart rate in the given half hour: resting rate plus the hour's activity. */
    public static int heart(long key, int halfHour) {
        return 56 + noise(key, halfHour, 2) % 10 + steps(key, halfHour / 2) / 25;
    }

    /** The day's workout as {sport type (1 walk, 2 run), start minute from midnight, minutes}: in the early evening. */
    public static int[] workout(long key) {
        return new int[]{noise(key, 0, 11) % 3 == 0 ? 2 : 1, 17 * 60 + noise(key, 0, 12) % 120, 20 + noise(key, 0, 13) % 40};
    }

    /**
     * The night that ended on the morning of the day with this key, as {type, start, minutes}; start is in
     * minutes from that morning's midnight (negative before it). Segments not over by untilMinute are left out.
     */
    public static List<int[]> night(long key, long untilMinute) {
        List<int[]> out = new ArrayList<>();
        int t = -60 + noise(key, 0, 5) % 50, left = 360 + noise(key, 0, 6) % 120;
        int[] cycle = {LIGHT, DEEP, LIGHT, REM};
        for (int i = 0; left > 0; i++) {
            int type = i % 9 == 8 ? AWAKE : cycle[i % 4];
            int minutes = Math.min(left, type == AWAKE ? 5 : 15 + noise(key, i, 7) % 30);
            if (t + minutes > untilMinute) break;
            out.add(new int[]{type, t, minutes});
            t += minutes;
            left -= minutes;
        }
        return out;
    }

    /** Minutes from the given midnight to now. */
    public static long minutesSince(Calendar midnight) {
        return (System.currentTimeMillis() - midnight.getTimeInMillis()) / 60000;
    }

    /** Midnight of today plus dayOffset days. */
    public static Calendar midnight(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, dayOffset);
        return c;
    }

    public static Calendar at(Calendar midnight, int minutes) {
        Calendar c = (Calendar) midnight.clone();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    public static long dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 400L + c.get(Calendar.DAY_OF_YEAR);
    }

    /** A value that varies with the day, the index and the salt, the same each time it is asked. */
    public static int noise(long key, int i, int salt) {
        long x = key * 1_000_003L + i * 7919L + salt * 104_729L;
        x ^= x >>> 17;
        x *= 0xed5ad4bbL;
        x ^= x >>> 11;
        x *= 0xac4c1b51L;
        x ^= x >>> 15;
        return (int) (x & 0x7fffffff);
    }
}
