package languages

/**
 * The languages offered on the language screen. Each row is the name shown, the name in English
 * and the language code stored as "APP_LANGUAGE".
 */
object LanguageLists {
    @JvmField
    val defaultLanguages: MutableList<Array<String>> = mutableListOf(
        arrayOf("English", "English", "en"),
        arrayOf("Deutsch", "German", "de"),
        arrayOf("Français", "French", "fr"),
        arrayOf("Español", "Spanish", "es"),
        arrayOf("Italiano", "Italian", "it"),
        arrayOf("Nederlands", "Dutch", "nl"),
        arrayOf("Português", "Portuguese", "pt"),
        arrayOf("Polski", "Polish", "pl"),
        arrayOf("Čeština", "Czech", "cs"),
        arrayOf("Русский", "Russian", "ru"),
        arrayOf("日本語", "Japanese", "ja"),
        arrayOf("한국어", "Korean", "ko"),
        arrayOf("中文", "Chinese", "zh")
    )

    /** The default list and a few more languages. */
    @JvmField
    val extendedLanguages: MutableList<Array<String>> = (defaultLanguages + listOf(
        arrayOf("Dansk", "Danish", "da"),
        arrayOf("Svenska", "Swedish", "sv"),
        arrayOf("Norsk", "Norwegian", "nb"),
        arrayOf("Suomi", "Finnish", "fi"),
        arrayOf("Magyar", "Hungarian", "hu"),
        arrayOf("Türkçe", "Turkish", "tr")
    )).toMutableList()
}
