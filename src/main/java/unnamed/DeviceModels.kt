/*
 * Answers whether a model name appears in a fixed list of Samsung model codes, by exact,
 * case-sensitive match.
 */
package unnamed

class DeviceModels {

    companion object{
        fun isListed(modelName: String): Boolean {
            return samsungModels.contains(modelName)
        }

        /**
         * This is a public mutable ArrayList, so entries added at runtime change what isListed
         * reports; lookups scan it linearly, and "sm-g900f" or "SM-G900F " does not match.
         */
        val samsungModels = arrayListOf<String>(
                "SM-G870A", "SM-G900T", "SM-G900A",
                "SM-G900F", "SM-G900FD",
                "SC-04F",
                "SM-G900H", "SM-G900P",
                "SM-G900V", "SM-G900W8",
                "SM-G900S", "SM-G906S",
                "SM-G900K", "SM-G906K",
                "SM-G900L", "SM-G906L",
                "SM-G903F",
                "SM-G900R4",

                "SM-G9200",
                "SM-G920F", "SM-G920S",
                "SM-G920A",
                "SM-G920P",
                "SM-G920K",
                "SM-G920I", "SM-G9209",
                "SM-G9208",
                "SM-G920R4",
                "SM-G920W8", "SM-G920V",
                "SM-G920FD",

                "SM-G9250",
                "SM-G925F",
                "SM-G925T",
                "SM-G925S",
                "SM-G925P",
                "SM-G925A",
                "SM-G925K",
                "SM-G925I", "SM-G9259",
                "SM-G925R4",
                "SM-G925W8")
    }
}
