package app.address;

/** Told when CanonicalAddressFinder.refreshAddresses is done. */
public interface RefreshCallback {
}
