package com.dranozo.skiller

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.InvocationTargetException

/**
 * Inflates every layout through its binding class, so a missing id, a view of the wrong type, a
 * broken include, attribute or navigation graph fails here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsInflateTest {

    /**
     * The app's fragments need Hilt; the nav hosts get plain fragments for them, so their graphs
     * are still read and their start pages navigated to.
     */
    private class PlainAppFragments : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            if (className.startsWith("com.dranozo.skiller.")) Fragment() else super.instantiate(classLoader, className)
    }

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val bindings = R.layout::class.java.fields.mapNotNull { bindingClassOf(it.name) }
        assertTrue("only ${bindings.size} binding classes found", bindings.size >= 138)

        val failures = bindings.mapNotNull { cls ->
            try {
                inflate(cls)
                null
            } catch (e: Throwable) {
                val cause = if (e is InvocationTargetException) e.targetException else e
                "${cls.simpleName}: $cause"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }

    private fun bindingClassOf(layoutName: String): Class<*>? {
        val name = layoutName.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        return try {
            Class.forName("com.dranozo.skiller.databinding.${name}Binding", false, javaClass.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    private fun inflate(bindingClass: Class<*>) {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.fragmentFactory = PlainAppFragments()
        controller.setup()
        try {
            val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
            val binding = bindingClass.getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as ViewBinding
            activity.setContentView(binding.root)
            // runs the fragment and navigation work the nav hosts queued
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
