package com.zendenor.base.bean

/* Replies of enterprise calls that no code reads. */

/** The reply to a dormitory check-out application. */
class AddStayBean

/** The reply to cancelling a dormitory application. */
class TypeBean

/** A company position of a position form. */
class CompanyBean

/** A location of a position form. */
class FormLocationBean
