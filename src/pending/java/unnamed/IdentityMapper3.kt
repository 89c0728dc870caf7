package unnamed

object IdentityMapper3 : sXb<xlc<Ahc>, xlc<Ahc>> {
    /**
     * Returns the response unchanged, acting as a pass-through stage.
     */
    override fun apply(apiResponse: xlc<Ahc>): xlc<Ahc> {
        return apiResponse
    }
}
