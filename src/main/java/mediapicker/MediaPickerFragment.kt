/*
 * Hosts a three-page ViewPager2 with tabs: an all-files grid, a selected-files page and an empty
 * placeholder page. It implements MediaPickerInterface by passing each call on to mediaPicker,
 * which is the parent fragment or activity found in onAttach, and returns fixed defaults when
 * there is none. If onViewReady runs before the fragment is added, setup is put off through
 * pendingLoad and run again from onAttach. A select-all button acts on the page being shown, and
 * EventBus events set its visibility and icon while the fragment is started.
 */
package mediapicker

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import grid.MediaGridFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import folderlist.SelectedFilesFragment
import com.brarazo.mediapicker.data.model.MediaModel
import databinding.NcFragmentMediaPickerBinding
import com.brarazo.mediapicker.domain.defaults.MediaPickerDefaults
import domain.MediaPickerInterface
import domain.SelectionHandler
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import base.BaseMediaPickerFragment
import events.SelectAllShowEvent
import events.SelectionUpdateEvent
import placeholder.EmptyStateFragment

class MediaPickerFragment :
    BaseMediaPickerFragment<NcFragmentMediaPickerBinding>(NcFragmentMediaPickerBinding::inflate),
    MediaPickerInterface {

    companion object
    /**
     * Set only in onAttach, with the parent fragment checked before the activity; stays null when
     * neither implements MediaPickerInterface.
     */
    var mediaPicker: MediaPickerInterface? = null
        private set
    /**
     * True when onViewReady ran before the fragment was added; onAttach then calls onViewReady
     * again.
     */
    private var pendingLoad = false

    class EmptyTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
          // empty body
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
         // empty body
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
         // empty body
        }
    }
    /**
     * Cached page fragments, filled by createFragment or looked up again by tag in
     * getCurrentPageFragment.
     */
    var allFilesFragment: MediaGridFragment? = null
    var selectedFilesFragment : SelectedFilesFragment? = null

    override fun onViewReady() {
        if (!isAdded) {
            pendingLoad = true
            return
        }
        // When the base reports the view is not ready, pendingLoad is left as it is and setup is
        // skipped.
        if (!isViewReady()) return
        pendingLoad = false
        // The button handler and the adapter have to exist before the TabLayoutMediator is
        // attached to the pager.
        setupSelectAllButton()
        setupViewPager()
        setupTabs()
    }

    private fun setupSelectAllButton() {
        binding.selectAllButton.setOnClickListener {
getCurrentPageFragment()?.selectAll()
        }
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
     * position, so after recreation the cached fields can be restored from the child fragment
     * manager. Page 2 and any other page give null, so select-all does nothing there.
     */
    private fun getCurrentPageFragment(): SelectionHandler? {
        if(allFilesFragment == null) allFilesFragment = childFragmentManager.findFragmentByTag("f0") as? MediaGridFragment
        if(selectedFilesFragment == null) selectedFilesFragment = childFragmentManager.findFragmentByTag("f1") as? SelectedFilesFragment
        when (binding.viewPager.currentItem) {
            0 -> { return allFilesFragment }
            1 -> { return selectedFilesFragment }
        }
        return null
    }

    private fun setupViewPager() {
        // Only pages 0 and 1 are cached in fields; a new EmptyStateFragment is made for position 2
        // each time the adapter asks for it.
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager  , this.viewLifecycleOwner.lifecycle) {
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        // A cached grid is reused as it is. For a new one, the enum names of the
                        // layout mode and media type go into its arguments, and both are null when
                        // mediaPicker is null.
                        allFilesFragment = allFilesFragment ?: MediaGridFragment().apply {
                            arguments = Bundle().apply {
                                putString("LAYOUT_MODE", mediaPicker?.getLayoutMode()?.name)
                                putString("MEDIA_TYPE", mediaPicker?.getMediaType()?.name)
                            }
                        }

                        allFilesFragment!!
                    }

                    1-> {
                        selectedFilesFragment = selectedFilesFragment ?: SelectedFilesFragment()
                        selectedFilesFragment!!
                    }
                    else -> EmptyStateFragment()
                }
            }
        }
        // With a limit of 3 and only three items, every page stays alive once it has been created.
        binding.viewPager.offscreenPageLimit = 3
    }

    private fun setupTabs() {
        // Titles are chosen by position, and attach() keeps the tabs and the pager in step.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(
                when (position) {
                    0 -> getString(R.string.mp_tab_all_files)
                    1 -> getString(R.string.mp_tab_selected)
                    else -> getString(R.string.mp_tab_other)
                }
            )
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(EmptyTabListener())

    }

    override fun onPickerCleared() {
    }

    /**
     * All delegating getters below fall back on their own: sort values come from
     * MediaPickerDefaults, the media type is VIDEO, multi-select and selection checks are false,
     * and canSelectAll and isSelectable are true.
     */
    override fun getSortMode(): SortMode = mediaPicker?.getSortMode() ?: MediaPickerDefaults.defaultSortMode()

    /**
     * Without a mediaPicker, a new empty MutableLiveData is returned on each call, and it never
     * emits.
     */
    override fun getMediaLiveData(): LiveData<List<MediaModel>> = mediaPicker?.getMediaLiveData() ?: MutableLiveData()
    override fun getMediaType(): MediaType = mediaPicker?.getMediaType()?: MediaType.VIDEO

    override fun isMultiSelect(): Boolean = mediaPicker?.isMultiSelect() ?: false

    override fun canSelectAll(): Boolean = mediaPicker?.canSelectAll() ?: true
    override fun isSelectable(): Boolean = mediaPicker?.isSelectable() ?: true

    override fun onMediaAdded(mediaModels: List<MediaModel>) {
        mediaPicker?.onMediaAdded(mediaModels)
    }

    override fun onMediaRemoved(imageFile: MediaModel) {
        mediaPicker?.onMediaRemoved(imageFile)
    }

    override fun getSortOrder(): SortOrder = mediaPicker?.getSortOrder() ?: MediaPickerDefaults.defaultSortOrder()

    override fun getLayoutMode(): LayoutMode = mediaPicker?.getLayoutMode() ?: MediaPickerDefaults.defaultLayoutMode()

    override fun onSelectionChanged(selectedMedia: List<MediaModel>) {
        mediaPicker?.onSelectionChanged(selectedMedia)
    }

    /**
     * Menu clicks on items are never handled here and always report false.
     */
    override fun onMediaItemMenuClicked(
        imageFile: MediaModel,
        item: MenuItem
    ): Boolean = false

    override fun onMediaSelected(imageFile: MediaModel) {
        mediaPicker?.onMediaSelected(imageFile)
    }

    override fun isMediaSelected(imageFile: MediaModel): Boolean =
        mediaPicker?.isMediaSelected(imageFile) ?: false

    override fun isSelectionEnabled(): Boolean = mediaPicker?.isSelectionEnabled() ?: false
    /**
     * Returns true when it has dealt with the back press. On page 1, the selected-files page may
     * handle it first. Otherwise any page after 0 goes back to page 0; for example, from page 2 it
     * moves to page 0 and returns true. On page 0 it returns false so the caller can handle the
     * press.
     */
    fun handleBackPress(): Boolean {
        // If not on the first tab, go back to it
        if( binding.viewPager.currentItem == 1){
            if(getCurrentPageFragment()?.onBackPressed() == true){
                return true
            }
        }
        if (binding.viewPager.currentItem > 0) {
            binding.viewPager.currentItem = 0
            return true
        }
        return false;
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFrag = parentFragment
        val host = activity

        // A parent fragment that implements the interface takes priority over the activity.
        when {
            parentFrag is MediaPickerInterface -> {
                mediaPicker = parentFrag
            }
            host is MediaPickerInterface -> {
                mediaPicker = host
            }
        }
      if(pendingLoad) onViewReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(selectAllShowEvent: SelectAllShowEvent){
        // The button is shown only when the event asks for it and canSelectAll() is true; a picker
        // that forbids select-all keeps it hidden.
        binding.selectAllButton.isVisible = selectAllShowEvent.isShown() && canSelectAll()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectionUpdateEvent){
      // Only the start drawable is set; the other positions are cleared with 0.
      val     icon =   if (event.hasSelection()) R.drawable.mp_ic_checked else R.drawable.mp_ic_unchecked
        binding.selectAllButton.setCompoundDrawablesWithIntrinsicBounds( icon, 0, 0,0)
    }
 override fun onStart() {
     super.onStart()
     // The handlers touch the binding, so registering in onStart and unregistering in onStop
     // limits event delivery to the time the fragment is started.
     EventBus.getDefault().register(this);
 }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);

    }
}
