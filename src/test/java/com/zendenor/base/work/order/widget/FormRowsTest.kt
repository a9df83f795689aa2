/*
 * Checks that RatingView and SingleOptionView keep one child view per bound item and reuse views
 * made by an earlier bind. It also checks that the option view writes the chosen text into the
 * FormField it was bound with, both on bind and on tap.
 */
package com.zendenor.base.work.order.widget

import android.widget.RadioButton
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.RequireInitValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormRowsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun ratingAndOptionRowsHoldOneViewPerItemReusingTheOnesMade() = runBlocking {
        val rating = RatingView(context)
        rating.bindRatings(listOf(1, 2, 3))
        val first = rating.ratingViews[0]
        rating.bindRatings(listOf(4, 5))
        assertEquals(listOf("4", "5"), rating.ratingViews.map { (it as TextView).text.toString() })
        // Rebinding three items and then two leaves exactly two views, and the first view is the
        // same instance as before.
        assertSame(first, rating.ratingViews[0])

        val field = FormField(fieldName = "紧急程度")
        val options = SingleOptionView(context)
        options.bindOptions(listOf("一般", "紧急"), "紧急程度", RequireInitValue("紧急"), field)
        assertEquals(listOf("一般", "紧急"), options.optionViews.map { (it as TextView).text.toString() })
        assertEquals(2, options.childCount)
        // The initial value passed on bind is written into the field at once.
        assertEquals("紧急", field.fieldValue)
        (options.optionViews[0] as RadioButton).performClick()
        assertEquals("一般", field.fieldValue)
        // Tapping the first option writes its text into the field and unchecks the other option.
        assertFalse((options.optionViews[1] as RadioButton).isChecked)
    }
}
