package unnamed;

/** What an avatar wears and belongs to; linked is null for an avatar with no link. */
public final class AvatarInfo {
	/**
	 * Null by default, so code reading it has to check first.
	 */
	public LinkedInfo linked;
}
