package unnamed

/**
 * The token argument is unused, and the captured source alone selects the channel.
 */
class ChannelFetcher(private val source: ChannelSource) : sXb<String, FWb<ApiResponse2>> {

    override fun apply(token: String): FWb<ApiResponse2> {
        return ServiceFactory.getV20Service().fetchChannel(source)
    }

}
