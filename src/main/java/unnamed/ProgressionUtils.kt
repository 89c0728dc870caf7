package unnamed

/**
 * Remainder of `x` divided by `y`, with `y` added when the remainder is negative.
 */
fun floorMod(x: Int, y: Int): Int {
    // Kotlin's % keeps the sign of x, so -7 % 3 is -1; adding y gives 2.
    val mod = x % y
    return if (mod < 0) mod + y else mod
}

/**
 * Difference of a and b taken modulo c, always in [0, c) for positive c. Example: a=10, b=3, c=4
 * gives (2-3) mod 4 = 3.
 */
fun differenceModulo(a: Int, b: Int, c: Int): Int = floorMod(floorMod(a, c) - floorMod(b, c), c)




/**
 * Last value actually reached from start toward end in steps of step. Example: 1..10 step 3 gives
 * 10 - (9 mod 3) = 10; 1..9 step 3 gives 9 - 2 = 7.
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
