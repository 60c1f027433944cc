package unnamed;

/** The account an avatar is linked to; the shop's requests 3 and 4 are for linked avatars. */
public final class LinkedInfo {
}
