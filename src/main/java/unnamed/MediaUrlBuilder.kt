package unnamed

/**
 * Class that can build url for media
 */
class MediaUrlBuilder {

    /**
     * Class that can build url for media
     */
    class Builder constructor(type: Int) {

        /**
         * Type 0 selects profile pictures and type 1 selects conversation pictures; any other type
         * adds no folder.
         */
        private val type: Int
        private var sizeTier: Int = 0
        private var path: String = ""

        init {
            this.type = type
        }

        /**
         * Set the image size tier
         * @param sizeTier the tier as an Int
         * @return the Builder
         */
        fun setSizeTier(sizeTier: Int): Builder {
            this.sizeTier = sizeTier
            return this
        }

        /**
         * Set a custom path
         * @param path the path, ignored when null
         */
        fun setPath(path: String?): Builder {
            if (path != null) {
                this.path = path
            }
            return this
        }

        /**
         * @return the built media url
         */
        fun build(): String {

            val url = StringBuilder()

            url.append(baseUrl)

            if (type == 0) {
                url.append("profile-pictures/")
            }

            if (type == 1) {
                url.append("conversation-pictures/")
            }

            // Tiers 0, 1 and 2 map to 80, 160 and 320 pixel squares; any other tier adds no size.
            when (sizeTier) {
                0 -> {
                    url.append("80/80/")
                }

                1 -> {
                    url.append("160/160/")
                }

                2 -> {
                    url.append("320/320/")
                }
            }

            // The placeholders "duser" and "nouser" are left out, which yields only the folder
            // URL.
            if (path != "" && path != "duser" && path != "nouser") {
                url.append(path)
            }

            // An absolute http or https path is returned as it is, without the base URL, type or
            // size.
            return if (path.startsWith("http://") || path.startsWith("https://")) {
                path
            } else {
                url.toString()
            }
        }

        companion object {

            /**
             * Create a Builder
             * @return the Builder
             */
            fun create(type: Int): Builder {
                return Builder(type)
            }
        }
    }

    companion object {

        /**
         * Any unknown environment falls back to the production URL.
         */
        private val baseUrl: String
            get() {
                val callBgImgUrl: String

                if (ConnectionChecker.isProduction()) {
                    callBgImgUrl = "https://cdn.example/media/"
                } else if (ConnectionChecker.isDevelopment() || ConnectionChecker.isTesting()) {
                    callBgImgUrl = "https://cdn-dev.example/media/"
                } else if (ConnectionChecker.isStaging()) {
                    callBgImgUrl = "https://cdn-test.example/media/"
                } else {
                    callBgImgUrl = "https://cdn.example/media/"
                }

                return callBgImgUrl
            }
    }
}
