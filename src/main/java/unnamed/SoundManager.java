/*
 * One shared flag that tells whether sound is turned off.
 */
package unnamed;

public final class SoundManager {
	public static boolean muted;
}
