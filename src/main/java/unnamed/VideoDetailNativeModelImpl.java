package unnamed;

import com.cytatro.inews.home.tab.video.v2.contract.IVideoDetailNativeContract;

/** The native video detail page's model: the page loads nothing of its own. */
public final class VideoDetailNativeModelImpl implements IVideoDetailNativeContract.VideoDetailNativeModel {

    @Override
    public void release() {
    }
}
