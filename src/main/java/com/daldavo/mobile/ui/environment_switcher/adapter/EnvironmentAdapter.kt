/*
 * Shows Environment values as RecyclerView rows, highlights the current one in amber, and passes
 * clicks on allowed entries to an EnvironmentAdapterDelegate. The adapter hands its delegate and
 * current environment to each ViewHolder when the holder is created, so attachDelegate and
 * setCurrentEnvironment must be called before the rows are first laid out. Binding assigns the
 * item to the holder's environment property, and that property's setter draws the row.
 */
package com.daldavo.mobile.ui.environment_switcher.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.ui.Toast
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.stringify
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemEnvironmentSwitcherBinding

class EnvironmentAdapter : ListAdapter<Environment, EnvironmentAdapter.ViewHolder>(diffUtils) {
    /**
     * Each ViewHolder gets a copy when it is created, and holders that already exist keep the
     * value they were given. The diff callback does not check this value, so changing it alone
     * does not recolor existing rows.
     */
    private var currentEnvironment: Environment? = null
    private var environmentAdapterDelegate: EnvironmentAdapterDelegate? = null
    fun attachDelegate(environmentAdapterDelegate: EnvironmentAdapterDelegate) {
        this.environmentAdapterDelegate = environmentAdapterDelegate
    }

    fun setCurrentEnvironment(environment: Environment) {
        currentEnvironment = environment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemEnvironmentSwitcherBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), currentEnvironment, environmentAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)
        // This assignment runs the setter, which repaints the row and replaces its click listener.
        holder.environment = model
    }

    class ViewHolder(
        private val item: ItemEnvironmentSwitcherBinding,
        private val currentEnvironment: Environment?,
        private val environmentAdapterDelegate: EnvironmentAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        var environment: Environment? = null
            set(value) {
                // A null value is ignored, so the previous item and its views stay as they were.
                value?.let {
                    field = value
                    // The highlight depends on Environment equality with the value captured when
                    // this holder was built.
                    if (currentEnvironment == value) {
                        item.root.setBackgroundColor(
                            item.root.context.getColor(
                                R.color.color_amber
                            )
                        )
                    } else {
                        item.root.setBackgroundColor(item.root.context.getColor(R.color.white))
                    }
                    item.environmentSwitcherItemName.text = value.title
                    item.environmentSwitcherItemDescription.text = value.server.stringify()
                    item.root.setOnClickListener {
                        // Only TestHttp and ProductionHttps reach the delegate. TestHttps and
                        // ProductionHttp show a toast, and any other value does nothing. If the
                        // delegate is null, an allowed click also has no effect.
                        when (value) {
                            Environment.TestHttp,
                            Environment.ProductionHttps -> {
                                environmentAdapterDelegate?.environmentClicked(value)
                            }

                            Environment.TestHttps,
                            Environment.ProductionHttp -> {
                                Toast.showToast(itemView.context, "Использовать Test(http) или Production(https)")
                            }

                            else -> return@setOnClickListener
                        }
                    }
                }
            }
    }

    companion object {
        val diffUtils = object : DiffUtil.ItemCallback<Environment>() {
            override fun areItemsTheSame(
                oldItem: Environment,
                newItem: Environment
            ): Boolean {
                // The identity field decides whether two entries are the same row. Title and
                // server then decide whether that row is rebound.
                return oldItem.identity == newItem.identity
            }

            override fun areContentsTheSame(
                oldItem: Environment,
                newItem: Environment
            ): Boolean {
                return oldItem.title == newItem.title &&
                        oldItem.server == newItem.server
            }
        }
    }
}
