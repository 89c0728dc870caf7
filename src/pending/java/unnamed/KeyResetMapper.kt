package unnamed

object KeyResetMapper : sXb<xlc<Ahc>, xlc<Ahc>> {

    /**
     * Clears all keys and turns off end-to-end encryption, then passes the response through
     * unchanged.
     */
    override fun apply(it: xlc<Ahc>): xlc<Ahc> {
        DeviceRegistrationManager.clearAllKeys()
        SessionPreferences.setEndToEndEncryptionEnabled(false);
        return it;
    }

}
