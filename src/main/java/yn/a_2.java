package yn;

/** The app's action: RxJava's Action, whose run throws no checked exception. */
public interface a_2 extends io.reactivex.rxjava3.functions.Action {
    @Override
    void run();
}
