/*
 * Base for the app's custom dialogs. Subclasses give a layout through layoutId. onCreate inflates
 * it, loads the modal-in animation and finds the content view. onStart then plays that animation
 * each time the dialog starts. Clicks routed to this listener are forwarded to the optional
 * listener given to the second constructor.
 */
package cn.torderix.mobile.dongfeng.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationSet

import cn.torderix.mobile.dongfeng.R

abstract class DialogBase : Dialog, View.OnClickListener {
    var mDialogView: View? = null
    var mModalInAnim: AnimationSet? = null
    var onClickListener: View.OnClickListener? = null

    abstract fun layoutId(): Int
    constructor(context: Context) : super(context, R.style.alert_dialog)
    constructor(context: Context, onClickListener: View.OnClickListener) : super(context, R.style.alert_dialog) {
        this.onClickListener = onClickListener
    }

    /**
     * Subclasses call this before their own initView, because their synthetic view lookups need
     * the content view set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // The cast fails if the modal_in resource does not produce an AnimationSet.
        mModalInAnim =  OptAnimationLoader.loadAnimation(context, R.anim.modal_in)as AnimationSet
        mDialogView = window!!.decorView.findViewById<View>(android.R.id.content)
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onClick(v: View) {
        onClickListener?.onClick(v)
    }

    override fun onStart() {
        super.onStart()
        // Depends on onCreate having set both fields, which Dialog does before the first onStart.
        mDialogView!!.startAnimation(mModalInAnim)
    }
}
