/*
 * Holds one onboarding page view and caches its icon view, looked up once at creation.
 */
package app.onboarding

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.R

class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.icon)!!
}
