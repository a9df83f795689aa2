package com.zendenor.base.form

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.FormField
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.form.adapter.FormAdapter
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.first

/**
 * The form of template [templateId] in [list]: loads its fields, keeps what is entered in them and
 * saves it as form data.
 */
class FormPresenter(context: Context, list: RecyclerView, private val templateId: Int) : FormBelong {
    private val service = FormService::class.java
    private val adapter = FormAdapter(context, this)

    init {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    /** Loads the template and shows its fields. */
    suspend fun loadForm(): Resource<FormTemplateBean> =
        requestBaseByFlow(service, { it.formTemplate(templateId) }).first { it.complete }.also { res ->
            res.data?.fields?.let { adapter.refreshData(it) }
        }

    /** Saves the values entered; the id of the form data, or null when it is not saved. */
    suspend fun loadTypeId(): Int? {
        val values = adapter.dataList.filterIsInstance<FormField>().associate { it.fieldName to it.fieldValue }
        return requestBaseByFlow(service, {
            it.saveFormData(BodyBuilder.build("formTemplateId" to templateId, "values" to values))
        }).first { it.complete }.data
    }

    override fun initFormAdapterItemView(itemView: View) = itemView.setBackgroundColor(Color.WHITE)

    /** A bound row is read out by its field's name. */
    override fun onItemBind(itemView: View, field: FormField, position: Int) {
        itemView.contentDescription = field.fieldName
    }

    override fun bindFormAdapterItemView(itemView: View, field: FormField, position: Int) = onItemBind(itemView, field, position)
}
