/*
 * Holds an opening period as optional start and end strings.
 */
package com.zendenor.rental.eneity

class OpeningTimeEntity(val start: String? = null, val end: String? = null)
