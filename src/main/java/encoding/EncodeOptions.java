package encoding;

/** Options handed to a resource encoder. */
public class EncodeOptions {
}
