package app.adapters

import androidx.recyclerview.widget.RecyclerView
import app.util.GenericBinding

/** A language row of [ModelListAdapter]. */
class LanguageViewHolder(
    @JvmField val adapter: ModelListAdapter,
    @JvmField val binding: GenericBinding
) : RecyclerView.ViewHolder(binding.root)
