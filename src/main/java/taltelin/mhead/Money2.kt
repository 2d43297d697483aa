package taltelin.mhead

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.adapty.Adapty
import taltelin.mhead.classes.Money
import taltelin.mhead.helpers.Utils

/**
 * Purchase screen for Pro. Only a premium answer of the billing SDK turns Pro on and closes it.
 */
class Money2 : AppCompatActivity() {
    // lateinit properties are public fields on the JVM, which Money2_ViewBinding assigns.
    @BindView(R.id.m2Price)
    lateinit var m2Price: TextView
    @BindView(R.id.m2Open)
    lateinit var m2Open: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money2)
        ButterKnife.bind(this)
    }

    fun onViewClicked(view: View) {
        // The callback may bring any answer. Pro is stored and the screen closes only when the
        // answer holds an active premium level. A failure or any other answer leaves the screen
        // open and shows a toast.
        Adapty.makePurchase(this) { result ->
            if (Money.hasPremium(result)) {
                Money.setProEnabled(this)
                Utils.toast(this, getString(R.string.m2Done))
                finish()
            } else {
                Utils.toast(this, getString(R.string.m2Unpaid))
            }
        }
    }

    companion object {
        /**
         * Takes no extras. The screen opens as a new activity over the caller.
         */
        fun Start(activity: Activity) {
            activity.startActivity(Intent(activity, Money2::class.java))
        }
    }
}
