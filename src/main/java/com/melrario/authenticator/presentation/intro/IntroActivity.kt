/*
 * Runs the onboarding screen: a pager of three intro fragments with a page indicator, a
 * description text, a language toggle and a next button that opens activation. Swiping inside the
 * pager is disabled. The activity reads horizontal drags from its own touch events and asks
 * IntroViewModel to step forward or back, reversing direction in right-to-left layouts. The view
 * model's state LiveData drives both the pager position and the description, so the page index
 * lives in one place. The locale is applied in attachBaseContext, before onCreate, so recreate()
 * after a language switch brings the screen back in the new language.
 */
package com.melrario.authenticator.presentation.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.BasePagerAdapter
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.databinding.ActivityIntroBinding
import com.melrario.authenticator.extension.text
import com.melrario.authenticator.presentation.activation.ActivationActivity
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class IntroActivity : DaggerAppCompatActivity() {

    /**
     * Set from init whenever an instance is constructed, so instance refers to the most recently
     * created activity.
     */
    companion object {
        lateinit var instance: IntroActivity
        var isActive: Boolean = false
    }

    private lateinit var binding: ActivityIntroBinding
    private var isRtl = false

    @Inject
    lateinit var secureSharedPreferences: SecureSharedPreferences

    /**
     * Touch x positions recorded at ACTION_DOWN and ACTION_UP, compared in onTouchEvent to find
     * the drag direction.
     */
    private var x1 = 0f
    private var x2 = 0f

    private val viewModel: IntroViewModel by viewModels()

    private val introFragments = arrayOf(
        FirstIntroFragment(),
        SecondIntroFragment(),
        ThirdIntroFragment()
    )

    init {
        instance = this
        isActive = true
    }


    override fun attachBaseContext(newBase: Context?) {
        // The locale has to be wrapped into the base context here, before any resources are read,
        // for the whole activity to use it; fa is passed to LocaleHelper.onAttach with the
        // context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!, "fa"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro)

        // In right-to-left layouts the indicator is turned 180 degrees so its dots follow reading
        // order, the transition animations are swapped, and isRtl flips the swipe mapping in
        // onTouchEvent.
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            binding.indicator.rotation = 180f
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right)
            isRtl = true
        }

        // Gives the view model its upper bound before any swipe arrives; left at 0, nextState
        // would compare against -1 and never advance.
        viewModel.slidesCount = introFragments.size
        setupViews()
        observe()
    }

    private fun setupViews() {
        binding.apply {
            //- set intro fragment pane
            vpIntroFragment.offscreenPageLimit = introFragments.size
            // With offscreenPageLimit equal to the page count, all three fragments stay created
            // while the user moves between them.
            vpIntroFragment.adapter = BasePagerAdapter(
                supportFragmentManager,
                lifecycle,
                introFragments
            )
            // Only the view model may change the page, so the pager cannot drift out of step with
            // state.
            vpIntroFragment.isUserInputEnabled = false
            //- set intro indicator
            indicator.setCount(introFragments.size)

            vpIntroFragment.registerOnPageChangeCallback(object : OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    indicator.setSelection(position)
                }
            })

            //- toggle the app language between English and Persian
            btnSwitchLng.setOnClickListener {
                // Elvis binds tighter than !=, so an unset language counts as fa: null or fa gives
                // en, and en gives fa.
                val lng = if (LocaleHelper.getLanguage(this@IntroActivity) ?: "fa" != "en") "en" else "fa"
                LocaleHelper.setLocale(this@IntroActivity, lng)
                binding.indicator.setSelection(0)
                // Recreating runs attachBaseContext again, which applies the newly saved language.
                recreate()
            }
            //- go to ActivationActivity
            btnNext.setOnClickListener {
                startActivity(Intent(this@IntroActivity, ActivationActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                // Finishing removes the intro from the back stack, so Back from activation does
                // not return here.
                finish()
            }
            //- set viewModel to binding
            this@IntroActivity.binding.viewModel = this@IntroActivity.viewModel
        }
    }

    private fun observe() {
        viewModel.state.observe(this) {
            binding.apply {
                //- set state result to viewPager
                vpIntroFragment.currentItem = it
                // Passes the page index and the intro_descriptions array to the text extension,
                // keeping the description in step with the page.
                txsDescription.text(it, resources.getStringArray(R.array.intro_descriptions))
            }
        }
    }

    override fun onTouchEvent(touchevent: MotionEvent): Boolean {
        when (touchevent.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = touchevent.x
            }
            MotionEvent.ACTION_UP -> {
                x2 = touchevent.x
                // x rising means a drag to the right, which is back in LTR and forward in RTL;
                // equal positions, as in a tap, change nothing.
                if (x1 < x2) {
                    if (isRtl) viewModel.nextState() else viewModel.previousState()
                }
                if (x1 > x2) {
                    if (isRtl) viewModel.previousState() else viewModel.nextState()
                }
            }
        }
        // Reports the event as not consumed; any page change has already been requested above.
        return false
    }
}
