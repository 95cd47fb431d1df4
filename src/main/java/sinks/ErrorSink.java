package sinks;

/** Takes errors nobody else handles. */
public interface ErrorSink {
    void onError(Throwable error);
}
