/*
 * Maps each consumable class to the colors offered for it. buildColorMap returns a new
 * LinkedHashMap on each call, so iteration follows declaration order from NO to PETG. getColorMap
 * caches one instance behind a lazy, so any change made to that map is seen by every later caller.
 */
package unnamed

import com.rentetia.modulemodel.module.printserver.ConsumableClass
import com.rentetia.modulemodel.module.printserver.ConsumableColor

// key consumable class, value colors list
private val colorMapLazy = lazy {
    buildColorMap()
}


fun buildColorMap(): LinkedHashMap<ConsumableClass,List<ConsumableColor>>{
    return linkedMapOf(
        ConsumableClass.NO to ConsumableColor.entries,

        ConsumableClass.PLA to arrayListOf(ConsumableColor.NO,ConsumableColor.WHITE,ConsumableColor.BLACK,ConsumableColor.GREY,ConsumableColor.BLUE,ConsumableColor.RED,ConsumableColor.ORANGE,ConsumableColor.YELLOW,ConsumableColor.GREEN,ConsumableColor.TRANSPARENT),

        ConsumableClass.ABS to arrayListOf(ConsumableColor.NO,ConsumableColor.WHITE,ConsumableColor.BLACK,ConsumableColor.GREY,ConsumableColor.BLUE,ConsumableColor.RED,ConsumableColor.ORANGE,ConsumableColor.YELLOW,ConsumableColor.GREEN,ConsumableColor.TRANSPARENT),

        ConsumableClass.RESIN to arrayListOf(ConsumableColor.NO,ConsumableColor.WHITE,ConsumableColor.TRANSPARENT,ConsumableColor.GREY),

        ConsumableClass.NYLON to arrayListOf(ConsumableColor.NO,ConsumableColor.WHITE,ConsumableColor.BLACK,ConsumableColor.GREY,ConsumableColor.RED, ConsumableColor.BLUE),

        ConsumableClass.RUBBER to arrayListOf(ConsumableColor.NO,ConsumableColor.BLACK),

        ConsumableClass.WAX to arrayListOf(ConsumableColor.NO,ConsumableColor.RED,ConsumableColor.PURPLE),

        ConsumableClass.TPU to arrayListOf(ConsumableColor.NO,ConsumableColor.WHITE,ConsumableColor.BLACK,ConsumableColor.MULTICOLOR,ConsumableColor.TRANSPARENT),

        ConsumableClass.PETG to arrayListOf(ConsumableColor.NO,ConsumableColor.WHITE,ConsumableColor.BLACK,ConsumableColor.YELLOW, ConsumableColor.ORANGE, ConsumableColor.GREEN,ConsumableColor.BLUE, ConsumableColor.PURPLE, ConsumableColor.RED, ConsumableColor.SILVER)
    )
}

fun getColorMap(): LinkedHashMap<ConsumableClass,List<ConsumableColor>>{
    // Lazy's default synchronized mode builds the map only once, even when the first calls happen
    // at the same time.
    return colorMapLazy.value
}
