package unnamed

/**
 * Passes the response through unchanged, for use where a mapping step is required but no
 * transformation is wanted.
 */
object IdentityMapper : Function<ApiResponse3<ResponseBody>, ApiResponse3<ResponseBody>> {
    override fun apply(t: ApiResponse3<ResponseBody>)= t
}
