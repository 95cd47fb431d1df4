package action;

/** What runs when a request fails: a Function1 taking the error or call, or a Function0. */
public interface FailureAction {
}
