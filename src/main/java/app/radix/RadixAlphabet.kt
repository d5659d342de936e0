package app.radix

import java.util.Locale

object RadixAlphabet {

    // Digits, then lowercase letters, then uppercase letters
    @JvmField
    val alphabet = "0123456789abcdefghijklmnopqrstuvwxyz" + "abcdefghijklmnopqrstuvwxyz".uppercase(Locale.US)

    /**
     * Always 62: ten digits plus 26 letters in each case.
     */
    @JvmField
    val alphabetLength = alphabet.length
}
