package app.address;

/** The finder for platforms before API 5; the app runs on later ones only, where PhoneLookup serves. */
class LegacyAddressFinder extends ModernAddressFinder {
}
