/*
 * Drives a RecyclerView of feature tiles for one HelloModel2, colouring each tile as blocked,
 * active or in a call, and passing taps to a ResultCallback2. setFeatures supplies the rows.
 * updateHelloModel swaps the model, recomputes each row's isBlocked from the model's
 * blockedFeatures and rebinds. onLiveStreamingChanged and onMotionDetectionChanged change one flag
 * on the current model and redraw one row. bind reads both the row and the shared helloModel, so
 * the model in place at bind time decides the styling.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * helloModel is replaced only through updateHelloModel; the two change methods mutate the current
 * instance in place.
 */
class HelloFeatureAdapter(val context: Context, val helloFeatureClickListener: ResultCallback2, helloModel: HelloModel2) : RecyclerView.Adapter<HelloFeatureAdapter.HelloFeatureViewHolder>() {
    var helloModel: HelloModel2 = helloModel
        private set

    /**
     * Starts empty, so getItemCount is 0 until setFeatures is called.
     */
    private var features: List<FeatureItem> = emptyList()

    fun onLiveStreamingChanged(live: Boolean) {
        helloModel.isLiveStreaming = live
        // The feature id is used directly as a list index, so this relies on features holding each
        // item at the position equal to its id; indexOf then returns the first position holding
        // that item.
        notifyItemChanged(features.indexOf(features[HelloFeature.GO_LIVE.id]))
    }

    fun onMotionDetectionChanged(detecting: Boolean) {
        helloModel.isMotionDetectionOn = detecting
        notifyItemChanged(features.indexOf(features[HelloFeature.MOTION_DETECT.id]))
    }

    /**
     * Active takes priority over blocked: with both true only the icon gets the primary tint, and
     * the name keeps the colour bind already set.
     */
    private fun styleFeatureView(view: View, isActive: Boolean, isBlocked: Boolean) {
        if (isActive) {
            view.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.primary))
        } else if (isBlocked) {
            view.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.dark_ligher_grey))
            view.findViewById<TextView>(R.id.helloFeatureName).setTextColor(getColor(context, R.color.dark_ligher_grey))
        } else {
            view.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.grey))
            view.findViewById<TextView>(R.id.helloFeatureName).setTextColor(getColor(context, R.color.grey))
        }
    }

    override fun onBindViewHolder(holder: HelloFeatureViewHolder, position: Int) {
        holder.bind(features[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelloFeatureViewHolder {
        return HelloFeatureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hello_2_feature_item, parent, false))
    }

    override fun getItemCount(): Int {
        return features.size
    }

    fun setFeatures(helloFeatures: List<FeatureItem>) {
        features = helloFeatures
        notifyDataSetChanged()
    }

    fun updateHelloModel(updatedHelloModel: HelloModel2) {
        helloModel = updatedHelloModel
        // Features whose id matches no branch keep their previous isBlocked value.
        for (feature in features) {
            when (feature.id) {
                // All four call-style features are blocked together by the single StartCall entry.
                HelloFeature.START_HELLO_CALL.id,
                HelloFeature.DIRECT_HELLO_VIDEO.id,
                HelloFeature.DIRECT_HELLO_AUDIO.id,
                HelloFeature.SCREEN_CAST.id -> {
                    feature.isBlocked = helloModel.blockedFeatures.contains(HelloFeature2.StartCall.canonicalForm())
                }
                HelloFeature.GO_LIVE.id -> {
                    feature.isBlocked = helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm())
                }
                HelloFeature.CAMERA_FEED.id -> {
                    feature.isBlocked = helloModel.blockedFeatures.contains(HelloFeature2.SecurityCam.canonicalForm())
                }
                HelloFeature.MOTION_DETECT.id -> {
                    feature.isBlocked = helloModel.blockedFeatures.contains(HelloFeature2.MotionDetection.canonicalForm())
                }
                HelloFeature.ACTIVITY_LOG.id -> {
                    feature.isBlocked = helloModel.blockedFeatures.contains(HelloFeature2.ActivityLogs.canonicalForm())
                }
                HelloFeature.AMAZON_ALEXA.id -> {
                    feature.isBlocked = helloModel.blockedFeatures.contains(HelloFeature2.Alexa.canonicalForm())
                }
            }
        }
        // Rebinds every row so bind picks up the new isBlocked values and model flags.
        notifyDataSetChanged()
    }

    inner class HelloFeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(optionModel: FeatureItem) {
            // A disabled view still has the listener, but Android does not dispatch clicks to it,
            // so blocked tiles do not reach onClick.
            itemView.isEnabled = !optionModel.isBlocked
            val nameView = itemView.findViewById<TextView>(R.id.helloFeatureName)
            nameView.text = optionModel.name
            itemView.findViewById<ImageView>(R.id.helloFeatureImage).setImageResource(optionModel.image)
            // These are the base colours, grey when usable and dark_ligher_grey when blocked; the
            // checks below may override them.
            if (itemView.isEnabled) {
                itemView.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.grey))
                itemView.findViewById<TextView>(R.id.helloFeatureName).setTextColor(getColor(context, R.color.grey))
            } else {
                itemView.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.dark_ligher_grey))
                itemView.findViewById<TextView>(R.id.helloFeatureName).setTextColor(getColor(context, R.color.dark_ligher_grey))
            }
            // Only an enabled call tile changes here. While SessionPreferences reports this
            // model's id in a conference, the label becomes Return to call with a primary tint.
            // Otherwise the default name and grey tint are restored, which matters because a
            // recycled view may still carry the other state.
            if (optionModel.id == HelloFeature.START_HELLO_CALL.id) {
                if (itemView.isEnabled) {
                    if (SessionPreferences.isHelloInConference(helloModel.id)) {
                        itemView.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.primary))
                        val nameView = itemView.findViewById<TextView>(R.id.helloFeatureName)
                        nameView.text = "Return to call"
                    } else {
                        itemView.findViewById<ImageView>(R.id.helloFeatureImage).setColorFilter(getColor(context, R.color.grey))
                        val nameView = itemView.findViewById<TextView>(R.id.helloFeatureName)
                        nameView.text = HelloFeature.START_HELLO_CALL.featureName
                    }
                }
            }
            // These two tiles are styled from the model's blocked list and its live or motion
            // flags, so the model's current state wins even if the row's isBlocked is stale.
            if (optionModel.id == HelloFeature.GO_LIVE.id) {
                styleFeatureView(itemView, helloModel.isLiveStreaming, helloModel.blockedFeatures.contains(HelloFeature2.LiveBroadcast.canonicalForm()))
            }
            if (optionModel.id == HelloFeature.MOTION_DETECT.id) {
                styleFeatureView(itemView, helloModel.isMotionDetectionOn, helloModel.blockedFeatures.contains(HelloFeature2.MotionDetection.canonicalForm()))
            }
        }

        override fun onClick(view: View?) {
            // The holder may be detached or not yet laid out; indexing features with NO_POSITION
            // (-1) would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            helloFeatureClickListener.onResult(features[adapterPosition])
            // Only the first row is locked for 1000 ms after a tap. The timer emits once and
            // completes on the main thread, and at completion EnableViewRunnable receives this
            // view; ThrowablePrinter2 handles any error.
            if (adapterPosition == 0) {
                view?.isEnabled = false
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> { }, ThrowablePrinter2, EnableViewRunnable(view))
            }
        }
    }
}
