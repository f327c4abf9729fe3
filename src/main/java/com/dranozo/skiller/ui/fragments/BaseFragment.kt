package com.dranozo.skiller.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.activities.BaseActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillersPageActivity

/**
 * Every fragment's onViewCreated runs the same fixed sequence of hooks, as BaseActivity does in
 * onCreate. Subclasses inflate their view in onCreateView and implement the hooks.
 */
abstract class BaseFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments come first so every later hook can use them. Observers are attached last,
        // after the views and click listeners exist.
        getBundle(arguments)
        initFragment(view)
        setDefaultViewsBehavior()
        onFragmentInitializeReady()
        setViewsClickListeners()
        subscribeToViewModel()
    }

    protected abstract fun getBundle(bundle: Bundle?)

    protected abstract fun initFragment(v: View)

    protected abstract fun setDefaultViewsBehavior()

    protected abstract fun onFragmentInitializeReady()

    protected abstract fun setViewsClickListeners()

    protected abstract fun subscribeToViewModel()

    fun toast(msg: String?) {
        val context = context ?: return
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    fun hideKeyboard() {
        val view: View = activity?.findViewById(android.R.id.content) ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The loading dialog belongs to the host BaseActivity; other hosts show none.
     */
    fun blockUI() {
        (activity as? BaseActivity)?.blockUI()
    }

    fun showUI() {
        (activity as? BaseActivity)?.showUI()
    }

    protected fun openSkillerPageActivity(userResponse: UserResponse?) {
        val intent = Intent(requireContext(), SkillersPageActivity::class.java)
        intent.putExtra("userItem", userResponse as Parcelable?)
        startActivity(intent)
    }
}
