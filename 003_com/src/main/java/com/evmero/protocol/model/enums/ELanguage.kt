package com.evmero.protocol.model.enums

/**
 * Watch language; [value] is the language code of the 0xF4 command and of the extended byte 4
 * of its reply (LanguageOperation). CHINA_TRADITIONAL is sent as 0x01 in byte 1 and 0x0C in
 * byte 2.
 */
enum class ELanguage(val value: Int, val des: String) {
    CHINA(0x01, "Chinese"),
    ENGLISH(0x02, "English"),
    JAPAN(0x03, "Japanese"),
    KOREA(0x04, "Korean"),
    DEUTSCH(0x05, "German"),
    RUSSIA(0x06, "Russian"),
    SPANISH(0x07, "Spanish"),
    ITALIA(0x08, "Italian"),
    FRENCH(0x09, "French"),
    VIETNAM(0x0A, "Vietnamese"),
    PORTUGUESA(0x0B, "Portuguese"),
    CHINA_TRADITIONAL(0x0C, "Traditional Chinese"),
    THAI(0x0D, "Thai"),
    POLISH(0x0E, "Polish"),
    SWEDISH(0x0F, "Swedish"),
    TURKISH(0x10, "Turkish"),
    DUTCH(0x11, "Dutch"),
    CZECH(0x12, "Czech"),
    ARABIC(0x13, "Arabic"),
    HUNGARY(0x14, "Hungarian"),
    GREEK(0x15, "Greek"),
    ROMANIAN(0x16, "Romanian"),
    SLOVAK(0x17, "Slovak"),
    INDONESIAN(0x18, "Indonesian"),
    BRAZIL_PORTUGAL(0x19, "Brazilian Portuguese"),
    CROATIAN(0x1A, "Croatian"),
    LITHUANIAN(0x1B, "Lithuanian"),
    UKRAINE(0x1C, "Ukrainian"),
    HINDI(0x1D, "Hindi"),
    HEBREW(0x1E, "Hebrew"),
    DANISH(0x1F, "Danish"),
    PERSIAN(0x20, "Persian"),
    FINNISH(0x21, "Finnish"),
    MALAY(0x22, "Malay"),

    /**
     * Not a language; the set command sends 0xE6 for it.
     */
    UNKONW(0xE6, "unknown");
}
