package vn;

/** A watch's answer to the app's alarm query. */
public class AlarmQuery {
}
