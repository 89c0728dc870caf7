package unnamed

/**
 * Passes responses through unchanged, for places that need a mapping step.
 */
object IdentityMapper4 : Function<ApiResponse3<ResponseBody>, ApiResponse3<ResponseBody>> {
    override fun apply(t: ApiResponse3<ResponseBody>): ApiResponse3<ResponseBody> {
        identity(t)
        return t
    }

    fun identity(t: ApiResponse3<ResponseBody>): ApiResponse3<ResponseBody> {
        return t
    }
}
