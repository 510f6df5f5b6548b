/*
 * Maps the screen-type number a watch reports to a named face layout, with the pixel size in each
 * name. The lookup walks the entries in order and matches on value, so each value must stay
 * unique. An unknown number does not fail; it falls back to the first entry.
 */
package com.evmero.protocol.model.enums

/**
 * 自定义表盘的屏幕类型
 *
 * value is the number the watch reports for its screen type (byte 11 of the custom-dial base
 * info reply, read by WatchUiOperate.parseCustom). Entries are numbered 0..90 in the order of
 * the switch in WatchUIType.getInstance.
 */
enum class EWatchUIType(val value: Int) {
    /**
     * This entry is also the fallback of getEWatchUIType, so a watch that reports an unlisted
     * number, such as 91, is treated as this round 240x240 screen.
     */
    ROUND_240_240(0),
    RECT_240_240(1),
    RECT_240_280(2),
    RECT_240_280_QFN(3),
    ROUND_240_240_QFN(4),
    RECT_240_295(5),
    RECT_240_295_QFN(6),
    ROUND_360_360_QFN(7),
    RECT_240_280_BLACK_QFN(8),
    RECT_80_160(9),
    RECT_135_240_QFN(10),
    RECT_172_320_QFN(11),
    RECT_167_240_QFN(12),
    RECT_240_284_QFN(13),
    RECT_240_286_QFN(14),
    RECT_320_380_QFN(15),
    RECT_200_320_QFN(16),
    /**
     * Values 17 to 59 carry JL in their names. A new entry needs a number not yet used, because
     * the lookup returns the first match and a duplicate would hide the later entry.
     */
    ROUND_JL_360_360(17),
    RECT_JL_240_280(18),
    RECT_JL_240_284(19),
    RECT_JL_240_286(20),
    RECT_JL_368_448(21),
    ROUND_JL_466_466(22),
    ROUND_JL_412_412(23),
    RECT_JL_320_380(24),
    RECT_JL_240_296(25),
    RECT_JL_320_386(26),
    RECT_JL_410_502(27),
    RECT_JL_240_292(28),
    ROUND_JL_240_240(29),
    RECT_JL_200_320(30),
    RECT_JL_172_320(31),
    ROUND_JL_390_390(32),
    RECT_JL_390_450(33),
    ROUND_JL_416_416(34),
    RECT_JL_240_296_APPLE(35),
    ROUND_JL_320_320(36),
    RECT_JL_240_280_APPLE(37),
    RECT_JL_240_284_APPLE(38),
    RECT_JL_240_286_APPLE(39),
    RECT_JL_368_448_APPLE(40),
    RECT_JL_320_380_APPLE(41),
    RECT_JL_320_386_APPLE(42),
    RECT_JL_410_502_APPLE(43),
    RECT_JL_240_292_APPLE(44),
    ROUND_JL_240_240_APPLE(45),
    ROUND_JL_360_360_APPLE(46),
    ROUND_JL_412_412_APPLE(47),
    ROUND_JL_466_466_APPLE(48),
    ROUND_JL_480_480(49),
    RECT_JL_240_240(50),
    RECT_JL_228_460(51),
    RECT_JL_320_360(52),
    ROUND_JL_360_360_QHYF(53),
    RECT_JL_410_502_TYPE1(54),
    RECT_JL_360_360(55),
    ROUND_JL_480_480_EARTH(56),
    RECT_JL_360_360_LANDSCAPE(57),
    RECT_JL_320_386_EARTH(58),
    RECT_JL_320_386_CANTON_TOWER(59),
    /**
     * Values 60 to 90 carry ZK in their names.
     */
    ZK_ROUND_466(60),
    ZK_ROUND_360(61),
    ZK_RECT_240_296(62),
    ZK_RECT_240_280(63),
    ZK_RECT_240_284(64),
    ZK_RECT_200_320(65),
    ZK_RECT_240_296_YIHUI(66),
    ZK_RECT_368_448(67),
    ZK_RECT_240_284_XMD(68),
    ZK_RECT_172_320(69),
    ZK_RECT_320_386(70),
    ZK_ROUND_466_P569X(71),
    ZK_ROUND_360_P569X(72),
    ZK_RECT_240_296_P569X(73),
    ZK_RECT_240_280_P569X(74),
    ZK_RECT_240_284_P569X(75),
    ZK_RECT_200_320_P569X(76),
    ZK_RECT_368_448_P569X(77),
    ZK_RECT_172_320_P569X(78),
    ZK_RECT_320_386_P569X(79),
    ZK_RECT_410_502(80),
    ZK_RECT_410_502_P569X(81),
    ZK_RECT_390_450(82),
    ZK_RECT_390_450_P569X(83),
    ZK_RECT_360_360(84),
    ZK_RECT_360_360_P569X(85),
    ZK_ROUND_360_360_EARTH_P569X(86),
    ZK_RECT_320_38X_EARTH_P569X(87),
    ZK_ROUND_466_466_EARTH_P569X(88),
    ZK_RECT_410_502_EARTH_P569X(89),
    ZK_ROUND_240(90);

    companion object {
        /**
         * Unlisted values give ROUND_240_240, the same fallback WatchUIType.getInstance uses.
         */
        @JvmStatic
        fun getEWatchUIType(value: Int): EWatchUIType {
            // Scans the entries in declaration order, so the value 22 gives ROUND_JL_466_466, and
            // any value below 0 or above 90 gives ROUND_240_240.
            return entries.firstOrNull { it.value == value } ?: ROUND_240_240
        }
    }
}
