package encoding;

/** Options handed to a FileEncoder (Glide's Options). */
public final class EncodeOptions {
}
