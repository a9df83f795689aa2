package com.zendenor.base.form

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.FormField
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** A form template: its name and fields. */
class FormTemplateBean(val id: Int = 0, val name: String? = null, val fields: List<FormField>? = null)

/** The form service: templates, and the data filled in them. */
interface FormService {
    @GET("form/v1/form-templates/{id}")
    fun formTemplate(@Path("id") id: Int): Call<BaseData<FormTemplateBean>>

    /** Saves the values (field name to value) of a template; the data's id comes back. */
    @POST("form/v1/form-datas")
    fun saveFormData(@Body body: RequestBody): Call<BaseData<Int>>
}
