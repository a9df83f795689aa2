package com.zendenor.base.form

/** An item of a form list: a field, or another row a form shows. */
interface FormAdapterBean
