/*
 * Binds the home screen: inflate creates the tree and bind pulls out the toolbar images, the
 * account RecyclerView, the first-time block with its button and a LoadingView, each by id. The
 * field types come from the constructor, so an id on a view of another class fails with
 * ClassCastException at bind time.
 */
package com.renvemex.authy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvemex.authy.R
import com.renvemex.authy.utls.LoadingView

/**
 * View binding of `fragment_home`: the account list with its toolbar (add, premium, search), the
 * first-time empty state and the loading dots.
 */
class FragmentHomeBinding(
    val root: ConstraintLayout,
    val imgLeft: AppCompatImageView,
    val imgPremium: AppCompatImageView,
    val imgRight: AppCompatImageView,
    val rvHomeTotp: RecyclerView,
    val lyLinearAddAccountFirstTime: LinearLayout,
    val btnAddAccountFirstTime: AppCompatButton,
    val loadingView: LoadingView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            val view = inflater.inflate(R.layout.fragment_home, parent, false)
            // Only with attachToParent true and a non-null parent is the root placed into it.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A root that is not a ConstraintLayout fails here with ClassCastException.
         */
        fun bind(view: View) = FragmentHomeBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.imgLeft),
            view.requireViewById(R.id.imgPremium),
            view.requireViewById(R.id.imgRight),
            view.requireViewById(R.id.rvHomeTotp),
            view.requireViewById(R.id.lyLinearAddAccountFirstTime),
            view.requireViewById(R.id.btnAddAccountFirstTime),
            view.requireViewById(R.id.loadingView)
        )
    }
}
