/*
 * Binds channels to grid cards through ListAdapter, which diffs each submitted list off the main
 * thread: cards match by number and rebind when any field differs. A focus listener shows the
 * border only while a card is focused, and a click passes the card's channel to onClick. The two
 * top-level helpers fill logo, initial and meta text the same way wherever they are called.
 */
package com.peldebex.tv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.peldebex.tv.data.Channel
import com.peldebex.tv.databinding.ItemChannelBinding

/** The channel grid's cards: logo or initial, name, number badge and meta line. */
class ChannelAdapter(
    private val onClick: (Channel) -> Unit
) : ListAdapter<Channel, ChannelAdapter.Holder>(DIFF) {

    class Holder(val binding: ItemChannelBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Set once per holder rather than per bind, because it depends only on the view.
         */
        binding.root.setOnFocusChangeListener { _, hasFocus ->
            binding.neonBorder.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
        }
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val channel = getItem(position)
        with(holder.binding) {
            channelName.text = channel.name
            numberBadge.text = channel.number.toString()
            channelMeta.text = metaLine(channel)
            showLogo(channel, logoImage, logoInitial)
            // Set on every bind so that a recycled card reports its current channel.
            root.setOnClickListener { onClick(channel) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Channel>() {
            // The number is the identity, so a renamed channel keeps its card and is rebound in
            // place.
            override fun areItemsTheSame(oldItem: Channel, newItem: Channel) = oldItem.number == newItem.number
            override fun areContentsTheSame(oldItem: Channel, newItem: Channel) = oldItem == newItem
        }
    }
}

/** Category and language, where given. */
fun metaLine(channel: Channel) = listOf(channel.category, channel.language).filter { it.isNotBlank() }.joinToString(" · ")

/** The channel's logo, loaded with Coil, or else the first letter of its name. */
fun showLogo(channel: Channel, image: ImageView, initial: TextView) {
    // An empty name gives an empty initial.
    initial.text = channel.name.take(1).uppercase()
    initial.visibility = if (channel.hasLogo) View.GONE else View.VISIBLE
    // Clearing matters on recycled cards, which could still show a previous channel's logo.
    if (channel.hasLogo) image.load(channel.logo) else image.setImageDrawable(null)
}
