/*
 * Unit tests of WheelDataSource's range and cyclic mode on a source of five letters.
 */
package com.zyyoona7.wheel.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WheelDataSourceTest {
    private fun source() = object : WheelDataSource<String>(listOf("a", "b", "c", "d", "e")) {
        override fun getItemText(item: Any?) = item.toString()
        override fun getItemTextAt(index: Int) = getItem(index).toString()
    }

    @Test
    fun rangeKeepsBothBoundsAndInvalidBoundsDropIt() {
        val data = source()
        data.setRange(1, 3)
        // The range 1..3 keeps both ends; getItem indexes within the range, gives null past it,
        // and dataSize still counts all 5.
        assertEquals(listOf("b", "c", "d"), data.dataList)
        assertEquals(3, data.itemCount)
        assertEquals(5, data.dataSize)
        assertEquals("b", data.getItem(0))
        assertNull(data.getItem(3))

        // Reversed bounds, or an end past the data, remove the range.
        data.setRange(3, 1)
        assertEquals(5, data.itemCount)
        data.setRange(2, 9)
        assertEquals(listOf("a", "b", "c", "d", "e"), data.dataList)
    }

    @Test
    fun cyclicIgnoresTheRange() {
        val data = source()
        data.setRange(0, 1)
        data.isCyclic = true
        assertEquals(5, data.itemCount)
        // In cyclic mode the range 0..1 is ignored.
        assertEquals("e", data.getItem(4))
    }
}
