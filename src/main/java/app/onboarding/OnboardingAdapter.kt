/*
 * Backs the onboarding pager with one page per drawable resource id; every page inflates the same
 * layout and differs only in its image.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.R

class OnboardingAdapter(
    val imageResIds: List<Int>
) : RecyclerView.Adapter<PageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_onboarding_page, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // Position runs from 0 to size minus one, so it always indexes the list.
        holder.icon.setImageResource(imageResIds[position])
    }

    override fun getItemCount(): Int = imageResIds.size
}
