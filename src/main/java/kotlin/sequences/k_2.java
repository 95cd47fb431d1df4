package kotlin.sequences;

/** A sequence whose iterator is handed on. */
public interface k_2 extends Sequence<Object> {
}
