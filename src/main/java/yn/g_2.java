package yn;

/** The app's consumer of a value: RxJava's Consumer, whose accept throws no checked exception. */
public interface g_2<T> extends io.reactivex.rxjava3.functions.Consumer<T> {
    @Override
    void accept(T t);
}
