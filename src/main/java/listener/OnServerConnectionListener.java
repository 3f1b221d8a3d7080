package listener;

/**
 * Only used as a field type (ActivityPremiumUser.serverConnectionListener); nothing calls a method
 * on it.
 */
public interface OnServerConnectionListener {
}
