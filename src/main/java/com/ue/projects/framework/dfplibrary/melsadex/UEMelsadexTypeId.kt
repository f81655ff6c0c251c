/*
 * Maps five ad layout names to fixed integer ids, read through the id property.
 */
package com.ue.projects.framework.dfplibrary.melsadex

enum class UEMelsadexTypeId(val id: Int) {
    Landscape(84242),
    Vertical(127546),
    Square(127547),
    Carousel(128779),
    Multiple(128780)
}
