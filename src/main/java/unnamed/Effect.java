/*
 * Line-effect state: drawing angle, projected screen position, remaining lifetime and removal
 * flag.
 */
package unnamed;

public final class Effect extends Particle {
	int angle;
	int screenX;
	int screenY;
	boolean dead;
	int lifeTime;
}
