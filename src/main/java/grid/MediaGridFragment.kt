/*
 * Reads the layout and media type from its arguments, observes the picker's LiveData for the
 * items, and hides the select-all button through EventBus. Each bound row gets a name, a mm:ss
 * duration and, for videos in grid mode, a Glide thumbnail. Taps go back through the picker
 * interface.
 */
package grid

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.data.model.VideoModel
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.bumptech.glide.Glide
import com.draranor.audio_video_noise_reducer.R
import domain.MediaPickerInterface
import domain.SelectionHandler
import events.SelectAllShowEvent
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * The "all files" page: the host's media in a grid (GRID) or a list (LIST); a tap picks the item.
 */
class MediaGridFragment : Fragment(R.layout.mp_fragment_media_grid), SelectionHandler {

    /**
     * Looked up on every access, parent fragment first, then activity; null when neither
     * implements the interface.
     */
    private val picker: MediaPickerInterface?
        get() = (parentFragment as? MediaPickerInterface) ?: (activity as? MediaPickerInterface)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvMediaList)
        val empty = view.findViewById<TextView>(R.id.tvEmptyMedia)
        // A missing argument means grid; only the exact LIST name gives a list.
        val grid = arguments?.getString("LAYOUT_MODE") != LayoutMode.LIST.name
        list.layoutManager = if (grid) GridLayoutManager(context, 3) else LinearLayoutManager(context)
        // Thumbnails are enabled only when MEDIA_TYPE is exactly the VIDEO name.
        val adapter = MediaAdapter(grid, arguments?.getString("MEDIA_TYPE") == MediaType.VIDEO.name)
        list.adapter = adapter
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; with no
        // picker, the adapter is never filled.
        picker?.getMediaLiveData()?.observe(viewLifecycleOwner) {
            adapter.items = it ?: emptyList()
            // The whole list is redrawn on each update.
            adapter.notifyDataSetChanged()
            empty.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        }
        // Posted on every view creation, so the select-all button is hidden while this page shows.
        EventBus.getDefault().post(SelectAllShowEvent(false))
    }

    override fun selectAll() {}

    override fun onBackPressed(): Boolean = false

    private inner class MediaAdapter(private val grid: Boolean, private val video: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<MediaModel> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    if (grid) R.layout.mp_item_media_grid else R.layout.mp_item_media, parent, false
                )
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tvMediaName).text = item.name
            // Images have no duration, so they show 00:00.
            val duration = (item as? AudioModel)?.duration ?: (item as? VideoModel)?.duration ?: 0L
            view.findViewById<TextView>(R.id.tvMediaDuration).text = String.format(
                Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60
            )
            val thumb: ImageView = view.findViewById(R.id.ivMediaThumb)
            if (video && grid) Glide.with(thumb).load(Uri.parse(item.uri)).into(thumb)
            // The listener captures this item, so a tap on a recycled view reports the item it was
            // last bound to.
            view.setOnClickListener { picker?.onMediaSelected(item) }
        }
    }
}
