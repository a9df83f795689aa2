package com.zendenor.utils.app

/** A mainland mobile number: 11 digits starting 13-19. */
fun String.isPhoneNumber(): Boolean = matches(Regex("1[3-9]\\d{9}"))

/** A login password: 6 to 20 characters without spaces. */
fun String.isValidPassword(): Boolean = matches(Regex("\\S{6,20}"))
