package g6;

/** Marks a network callback of the sport push requests. */
public interface a_2 {
}
