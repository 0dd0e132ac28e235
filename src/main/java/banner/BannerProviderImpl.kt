package banner

import ads.BannerProvider
import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Banner slot of the helper library. No screen places a banner, so it holds no ad.
 */
class BannerProviderImpl(
    ioScope: CoroutineScope,
    mainScope: CoroutineScope,
    context: Context
) : BannerProvider
