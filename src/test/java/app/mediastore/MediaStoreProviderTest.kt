package app.mediastore

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.brarazo.mediapicker.data.model.FilterOption
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.data.model.VideoModel
import com.brarazo.mediapicker.domain.common.ResultData
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaStoreProviderTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        FakeMediaProvider.lastSelection = null
        FakeMediaProvider.rows["file"] = listOf(
            arrayOf<Any?>(22, "notes.txt", 10L, null, "Documents/", null, null),
            arrayOf<Any?>(23, "dvd.vob", 9000L, 4000L, "Movies/", null, null),
            arrayOf<Any?>(24, "clip.mp4", 5000L, 3000L, "Movies/", "640", "480"),
            arrayOf<Any?>(25, "Trip.MOV", 6000L, 3000L, "Movies/", "640", "480")
        )
    }

    @Test
    fun withoutTheMediaPermissionNothingIsQueried() {
        val result = MediaStoreProvider(app).getAudio(listOf(FilterOption()))
        assertTrue(result is ResultData.Failure)
        assertEquals(null, FakeMediaProvider.lastSelection)
    }

    @Test
    fun videosKeepOnlyKnownVideoFilesFilteredByFolderAndSortedAsAsked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val result = MediaStoreProvider(app).getVideos(
            listOf(FilterOption(null, "Movies/Noise'Reducer", SortMode.BY_SIZE, SortOrder.ASC))
        )
        @Suppress("UNCHECKED_CAST")
        val videos = (result as ResultData.Success<List<MediaModel>>).data as List<VideoModel>
        assertEquals(listOf("dvd.vob", "clip.mp4", "Trip.MOV"), videos.map { it.name })
        assertEquals("content://media/external/file/23", videos[0].uri)
        assertEquals("content://media/external/video/media/24", videos[1].uri)
        assertEquals("640", videos[1].width)
        assertEquals("_size ASC", FakeMediaProvider.lastSort)
        assertTrue(FakeMediaProvider.lastSelection!!.contains("\\QMovies/Noise''Reducer\\E"))
    }
}
