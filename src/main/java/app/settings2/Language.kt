/*
 * Each language carries a numeric index, matching its declaration order, and a language code.
 */
package app.settings2

enum class Language(val index: Int, val code: String) {
    ENGLISH(0, ""),
    GERMAN(1, "de"),
    SPANISH(2, "es"),
    FRENCH(3, "fr"),
    RUSSIAN(4, "ru"),
    TURKISH(5, "tr"),
    ARABIC(6, "ar"),
    JAPANESE(7, "ja"),
    KOREAN(8, "ko"),
    HINDI(9, "hi")
}
