/*
 * Shows one guide image. newInstance stores a drawable resource id in the arguments under "image".
 * Once the view exists, initView reads that id back and sets it on the layout's ImageView.
 */
package cn.torderix.mobile.dongfeng.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.torderix.mobile.dongfeng.R

class FragmentItem : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        return inflater.inflate(R.layout.fragment_guide_item, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so the view that initView dereferences
        // already exists at this point.
        initView()
    }

    /**
     * 初始化视图视图
     */
    private fun initView(){
        // Without arguments, the ImageView keeps whatever the layout gives it.
        arguments?.let {
            view!!.findViewById<ImageView>(R.id.iv_guide_head)!!.setImageResource(it.getInt("image"))
        }
    }

    companion object {
        fun newInstance(image: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("image",image)
            val instance = FragmentItem()
            instance.arguments = bundle
            return instance
        }
    }
}
