package ui.refresh;

/**
 * Holds fixed integer identifiers for the srl_classics arrow, center, progress, title and update
 * views.
 */
public abstract class ClassicsIds {
    public static int srl_classics_arrow = 2131298906;

    public static int srl_classics_center = 2131298907;

    public static int srl_classics_progress = 2131298908;

    public static int srl_classics_title = 2131298909;

    public static int srl_classics_update = 2131298910;
}
