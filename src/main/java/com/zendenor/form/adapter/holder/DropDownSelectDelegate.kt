/*
 * Shows form fields with element code 109 as a drop-down selector, where the user picks one option
 * from a bottom dialog of radio buttons. Each holder is wired once, when it is created, through
 * holderInitializer. A text watcher keeps the FormField value and the trailing icon in step with
 * the shown text, the icon clears the value, and tapping the text opens the picker. The options
 * come from the field's fieldInitialValue, read as a JSON string list, and their checked states
 * are cached on the tapped view's tag. A chosen or cleared value is passed to refreshFormItem with
 * the item's position, and the REFRESH_VALUE payload makes bind repaint only the text.
 */
package com.zendenor.form.adapter.holder

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogBuilder
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.canClick
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * describe: 下拉选择
 */
class DropDownSelectDelegate(context: Context, private val belong: FormBelong?, private val refreshFormItem: (Boolean, Int, String) -> Unit) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Runs once per holder, from FormFieldHolder's init. The listeners read the current item
     * through the holder when an event fires, so a recycled holder acts on whatever item it was
     * last bound to.
     */
    private val holderInitializer: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit = { holder ->
        val tvSelect = holder.itemView.findViewById<TextView>(R.id.tvSelect)
        val ivMore = holder.itemView.findViewById<ImageView>(R.id.ivMore)
        tvSelect.addTextChangedListener(TextChangeWatcher(holder, ivMore))
        ivMore.setOnClickListener(ClearValueClickListener(holder, this, holder, tvSelect))
        tvSelect.setOnClickListener(PickValueClickListener(holder, context, this, holder))
    }

    private class TextChangeWatcher(
        private val holder: MyBaseViewHolder<*>,
        private val ivMore: ImageView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Fires on every text change, including the ones set in code by bind and by the clear
         * listener. It writes the text back into the field, then shows the clear icon when the
         * field has a value and the arrow icon otherwise.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val e = holder.getItem<FormField>() ?: return
            e.set(s.toString())
            ivMore.setImageResource(if (e.hasValue()) R.drawable.form_clear else R.drawable.form_arrow_right)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private class ClearValueClickListener(private val holder: MyBaseViewHolder<*>, private val delegate: DropDownSelectDelegate, private val holder1: MyBaseViewHolder<FormAdapterBean>, private val tvSelect: TextView) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!v.canClick()) return
            val e = holder.getItem<FormField>() ?: return
            // With a value, the icon clears: the field is reset, the text shows fieldValue as it
            // is after the reset, and the owner gets an empty value. Without a value, only a local
            // reset happens and nothing is reported.
            if (e.hasValue()) {
                e.reset()
                tvSelect.text = e.fieldValue
                delegate.invokeRefresh(holder1.itemPosition, "")
            } else {
                e.reset()
                tvSelect.text = ""
            }
        }
    }

    private class PickValueClickListener(private val holder: MyBaseViewHolder<*>, private val context: Context, private val delegate: DropDownSelectDelegate, private val holder1: MyBaseViewHolder<FormAdapterBean>) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!v.canClick()) return
            val e = holder.getItem<FormField>() ?: return
            // Uses the delegate's constructor context if it is an AppCompatActivity, otherwise the
            // view's context; if neither is one, the tap does nothing. The coroutine runs in that
            // activity's lifecycleScope.
            if (context is AppCompatActivity) {
                context.lifecycleScope.launch {
                    val value = delegate.getFieldValue(context, v, e.fieldInitialValue)
                    // A dismissed dialog, no options or a blank choice ends here, and no refresh
                    // is sent.
                    if (value.isNullOrBlank()) {
                        return@launch
                    }
                    delegate.invokeRefresh(holder1.itemPosition, value)
                }
                return
            }
            val activity = v.context
            if (activity is AppCompatActivity) {
                activity.lifecycleScope.launch {
                    val value = delegate.getFieldValue(activity, v, e.fieldInitialValue)
                    if (value.isNullOrBlank()) {
                        return@launch
                    }
                    delegate.invokeRefresh(holder1.itemPosition, value)
                }
            }
        }
    }

    /**
     * Always passes true as the first argument; position is the position the holder was last bound
     * to.
     */
    private fun invokeRefresh(position: Int, value: String) = refreshFormItem.invoke(true, position, value)

    companion object {
        //刷新时面板从item中获取数据
        internal const val REFRESH_VALUE = "refresh_value"
    }

    /**
     * Stores the options on the view's tag under item_data_List, so their checked states carry
     * over between dialog openings until bind clears the tag.
     */
    private fun View.setEntityList(entityList: List<TypeEntity>) = setTag(R.id.item_data_List, entityList)
    private fun View.getEntityList() = getTag(R.id.item_data_List) as? MutableList<TypeEntity>

    /**
     * Suspends until the dialog resolves. For example, fieldInitialValue ["A","B"] gives two
     * unchecked options, and confirming with B checked resumes with "B". Null, unparsable or empty
     * JSON resumes with null at once, and no dialog is shown.
     */
    private suspend fun getFieldValue(context: Context, v: View, fieldInitialValue: String?): String? = suspendCoroutine {
        val stringList: List<String>? = if (fieldInitialValue == null) null else {
            try {
                GsonUtils.fromJson<List<String>>(fieldInitialValue, object : TypeToken<MutableList<String?>?>() {}.type)
            } catch (ex: java.lang.Exception) {
                null
            }
        }
        if (stringList.isNullOrEmpty()) {
            it.resume(null)
        } else {
            // The confirm listener sets this before it dismisses the dialog. That dismiss also
            // runs the dismiss listener, which then skips resuming the continuation a second time.
            val changeDone = Ref.BooleanRef()
            // A list cached by an earlier opening is used instead of the newly parsed one, so the
            // dialog keeps showing that list until bind clears the tag.
            val entityList: MutableList<TypeEntity> = v.getEntityList() ?: stringList.map { text ->
                TypeEntity(text, false)
            }.toMutableList()
            DialogBuilder(context)
                .setLayoutId(R.layout.dialog_layout_choose_type)
                .setText(R.id.tvTitle, "服务分类")
                .setOnDismissListener { _: DialogInterface? ->
                    v.setEntityList(entityList)
                    if (!changeDone.element) {
                        it.resume(null)
                    }
                }.setOnConfirmListener { dialog ->
                    SafeClickConfirmListener(entityList, changeDone, dialog, it)
                }.setConvertListener { _, view, _ -> bindOptions(view, entityList) }.show(DialogType.BOTTOM)
        }
    }

    /** Lists the options as single-choice buttons in the dialog; the one picked is the active entry. */
    private fun bindOptions(view: View, entityList: List<TypeEntity>) {
        val group = view.findViewById<RadioGroup>(R.id.rgOptions)
        // Each button gets a generated id so the RadioGroup can keep a single choice. When a new
        // button is checked, the one unchecked sets its own entity's active flag to false through
        // the same listener.
        entityList.forEach { entity ->
            group.addView(RadioButton(view.context).apply {
                id = View.generateViewId()
                text = entity.typeText
                isChecked = entity.active
                setOnCheckedChangeListener { _, checked -> entity.active = checked }
            })
        }
    }

    private class SafeClickConfirmListener(private val entityList: List<TypeEntity>, private val changeDone: Ref.BooleanRef, private val dialog: DialogFragment, private val continuation: Continuation<String?>) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!v.canClick()) return
            // Takes the first active option; if none is checked, the tap is ignored and the dialog
            // stays open.
            val typeText = entityList.firstOrNull { e -> e.active }?.typeText
            if (typeText != null) {
                changeDone.element = true
                dialog.dismiss()
                continuation.resume(typeText)
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val inflate = inflater.inflate(R.layout.adapter_form_drop_down_select_new, parent, false)
        return FormFieldHolder(holderInitializer, inflate, this)
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        // Only FormField items whose element code is 109 match.
        return t is FormField && t.fieldElementCode == 109
    }

    class FormFieldHolder(private val holderInitializer: (MyBaseViewHolder<FormAdapterBean>) -> Unit, itemView: View, private val delegate: DropDownSelectDelegate) : MyBaseViewHolder<FormAdapterBean>(itemView) {
        init {
            holderInitializer(this)
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            // A holder bound to another field drops the options cached for the one before.
            if (item !== t) itemView.findViewById<View>(R.id.tvSelect).setTag(R.id.item_data_List, null)
            item = t
            itemPosition = position
            getItem<FormField>()?.let { e ->
                val tvSelect = itemView.findViewById<TextView>(R.id.tvSelect)
                val tvTitle = itemView.findViewById<RequiredTitleView>(R.id.tvTitle)
                // The REFRESH_VALUE payload repaints only the text. A null or blank payload does a
                // full bind of title, required mark, text and hint. Any other payload updates no
                // views, but belong is still notified.
                when {
                    REFRESH_VALUE == payload -> {
                        tvSelect.text = e.fieldValue
                    }
                    payload.isNullOrBlank() -> {
                        // Whether the title shows as required is worked out against the adapter's
                        // whole data list.
                        tvTitle.setTitle(e.fieldName, e.required(delegate.adapter.dataList))
                        tvSelect.text = e.fieldValue
                        tvSelect.hint = e.fieldTip
                    }
                }
                delegate.belong?.onItemBind(itemView, e, position)
            }
        }
    }
}
