package ui.refresh;

/**
 * Fixed integer identifiers for the srl_classics footer and header.
 */
public abstract class FooterHeaderIds {
    public static int srl_classics_footer = 2131493470;

    public static int srl_classics_header = 2131493471;
}
