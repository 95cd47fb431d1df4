package tasks;

/** Receives the ticks of ProgressTask kind 0. */
public interface TimerClient {
    void onTimer();

    static void onTimer(TimerClient client) {
        client.onTimer();
    }
}
