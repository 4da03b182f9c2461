package platforms.common;

/**
 * Marks what can be touched.
 */
public interface Touchable {
}
