/*
 * Shows one media type as a list or a three-column grid. The media is queried from
 * MediaStoreProvider on a background thread, using the filter options from the arguments. Clicks,
 * long clicks and deselections go to the parent fragment through MediaPickerInterface. Which rows
 * are drawn as activated depends on both the parent's selected-media LiveData and the
 * SelectionModeStatus events. A SortMode event on EventBus reloads the list, and events arrive
 * only between onStart and onStop. The MEDIA_TYPE and LAYOUT_MODE arguments are compared by enum
 * name.
 */
package medialist

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mediastore.MediaStoreProvider
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SelectionModeStatus
import com.brarazo.mediapicker.domain.enums.SortMode
import com.draranor.audio_video_noise_reducer.R
import com.brarazo.mediapicker.data.model.FilterOption
import com.brarazo.mediapicker.data.model.MediaModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.MediaPickerInterface
import com.brarazo.mediapicker.domain.common.ResultData

/**
 * Lists the media of one type found by [MediaStoreProvider] with the filter options given in the
 * arguments, and reports clicks to the host fragment ([MediaPickerInterface]).
 */
class MediaListFragment : Fragment() {
    /** The list shown now; null until the first query returns. */
    var media: List<MediaModel>? = null
        private set
    /**
     * Uris of the parent's selected media. They mark rows and decide whether a click deselects.
     */
    private var selectedUris: Set<String> = emptySet()
    private var inSelectionMode = false
    /**
     * Main-thread handler that carries query results from the worker thread back to the views and
     * adapter.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val adapter = MediaAdapter()
    private var emptyText: TextView? = null

    /**
     * The parent fragment must implement MediaPickerInterface. Otherwise the cast throws, and it
     * also throws when there is no parent.
     */
    private val host: MediaPickerInterface
        get() = parentFragment as MediaPickerInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_media_list, container, false)
        val recycler: RecyclerView = view.findViewById(R.id.rvMediaList)
        // Only the exact name GRID gives the three-column grid. A missing or different value gives
        // a vertical list.
        recycler.layoutManager =
            if (arguments?.getString("LAYOUT_MODE") == LayoutMode.GRID.name) GridLayoutManager(context, 3)
            else LinearLayoutManager(context)
        recycler.adapter = adapter
        emptyText = view.findViewById(R.id.tvEmptyList)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed. A null
        // list counts as no selection.
        host.getSelectedMedia().observe(viewLifecycleOwner) { list ->
            selectedUris = list?.map { it.uri }?.toSet() ?: emptySet()
            adapter.notifyDataSetChanged()
        }
        // The first query starts only after onCreateView, so emptyText is already set when the
        // result arrives.
        loadMedia()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** Posted after files were deleted: the list is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSortModeEvent(sortMode: SortMode) {
        loadMedia()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectionModeEvent(status: SelectionModeStatus) {
        // Any status other than IN_SELECTION_MODE leaves selection mode. Rows then draw unselected
        // even though selectedUris keeps its contents.
        inSelectionMode = status == SelectionModeStatus.IN_SELECTION_MODE
        adapter.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadMedia() {
        // Returns without querying when the fragment has no context.
        val context = context?.applicationContext ?: return
        val type = arguments?.getString("MEDIA_TYPE")
        // Missing or wrongly typed options fall back to an empty list, which is passed on as no
        // filters.
        val options = (arguments?.getSerializable("EXTRA_OPTIONS") as? ArrayList<FilterOption>) ?: ArrayList()
        Thread({
            val provider = MediaStoreProvider(context)
            // Any type other than VIDEO queries audio, including a missing type.
            val result = if (type == MediaType.VIDEO.name) provider.getVideos(options) else provider.getAudio(options)
            // A failed query is shown as an empty list, so the empty text appears.
            val list = if (result is ResultData.Success) result.data else emptyList()
            // The adapter and views are touched only on the main thread, through the handler.
            handler.post { showMedia(list) }
        }, "MediaListQuery").start()
    }

    private fun showMedia(list: List<MediaModel>) {
        media = list
        adapter.notifyDataSetChanged()
        // Example: a result of 0 items shows tvEmptyList, and a result of 5 items hides it.
        emptyText?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val name: TextView = view.findViewById(R.id.tvName)
        val details: TextView = view.findViewById(R.id.tvDetails)
    }

    private inner class MediaAdapter : RecyclerView.Adapter<MediaHolder>() {
        /**
         * There are zero rows until the first result arrives, which lets onBindViewHolder treat
         * media as set.
         */
        override fun getItemCount(): Int = media?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder =
            MediaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false))

        override fun onBindViewHolder(holder: MediaHolder, position: Int) {
            val item = media!![position]
            // A row counts as selected only in selection mode, and only when its uri is in the
            // parent's selection.
            val selected = inSelectionMode && item.uri in selectedUris
            holder.thumbnail.setImageResource(
                if (arguments?.getString("MEDIA_TYPE") == MediaType.VIDEO.name) R.drawable.ic_output_video_item
                else R.drawable.ic_output_audio_item
            )
            holder.name.text = item.name
            holder.details.text = Formatter.formatShortFileSize(holder.itemView.context, item.size)
            holder.itemView.isActivated = selected
            holder.itemView.setOnClickListener {
                // In selection mode, a click on a selected row deselects it. Every other click
                // goes to onMediaClick, including a click on an unselected row during selection
                // mode.
                if (inSelectionMode && item.uri in selectedUris) host.onMediaDeselected(item)
                else host.onMediaClick(item)
            }
            // The parent's return value decides whether the long click is consumed.
            holder.itemView.setOnLongClickListener { host.onMediaLongClick(item) }
        }
    }
}
