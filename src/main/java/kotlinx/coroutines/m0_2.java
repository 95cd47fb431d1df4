package kotlinx.coroutines;

/** The dispatcher for blocking work (files, database, network). */
public final class m0_2 {
    public static final CoroutineDispatcher c_3 = Dispatchers.getIO();

    private m0_2() {
    }
}
