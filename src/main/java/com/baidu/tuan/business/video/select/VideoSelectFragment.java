/*
 * Screen that lists videos in a four-column grid so the user can pick one, either from the
 * device's media store or from a remote list fetched over HTTP, as chosen by the launching
 * intent's "from" extra. createContentView reads the intent first, which starts the load, and then
 * builds the views. Results come back through VideoListHandler for local videos or
 * WangPuVideoCallback for remote ones, and both replace the shared videos list in place and notify
 * the adapter. A tap reaches onSelected, which checks length and size and then opens the editor or
 * the preview. The page listens on EventBus and closes when a publish succeeds.
 */
package com.baidu.tuan.business.video.select;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.video.edit.VideoEditFragment;
import com.baidu.tuan.business.video.preview.VideoPreviewFragment;
import com.baidu.tuan.business.video.publish.holder.PublishSuccessEvent;
import com.baidu.tuan.business.video.select.result.WangPuVideoResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoSelectFragment extends BUFragment implements
        VideoAdapter.OnVideoClickListener {

    private String title;

    VideoAdapter adapter;
    /**
     * The adapter holds this same list, so loaders must clear and refill it rather than assign a
     * new list, or the grid would keep showing the old one.
     */
    ArrayList<VideoItem> videos = new ArrayList<VideoItem>();

    private RecyclerView recyclerView;
    LinearLayout emptyLayout;
    TextView emptyTipView;
    LinearLayout loadFailLayout;
    private Button refreshButton;

    /**
     * VIDEO_SOURCE_LOCAL or VIDEO_SOURCE_WANGPU from the intent; it selects the loader, the
     * adapter's cover source and the screen opened on selection. Any other value loads nothing and
     * opens nothing.
     */
    private int from;
    /**
     * Receives the list that LocalVideoLoader builds on its worker thread.
     */
    private Handler handler = new VideoListHandler(this);

    private static final String TAG = VideoSelectFragment.class.getSimpleName();

    private static class VideoListHandler extends
            WeakOwnerHandler<VideoSelectFragment> {
        protected VideoListHandler(VideoSelectFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoSelectFragment owner = getOwner();
            // When getOwner returns null, the result is dropped.
            if(owner != null){
                owner.videos.clear();
                // msg.obj is the ArrayList that LocalVideoLoader built; copying it into videos
                // keeps the adapter's reference valid.
                owner.videos.addAll((ArrayList<VideoItem>) msg.obj);
                owner.adapter.notifyDataSetChanged();
                // An empty result shows the empty panel with the local-video tip.
                if (owner.videos.size() == 0) {
                    owner.emptyLayout.setVisibility(View.VISIBLE);
                    owner.emptyTipView.setText(owner.getSafeResources().getString(R.string.local_video_empty));
                }
            }
        }
    }

    /**
     * Builds an implicit intent for this page's route; the from value is read back in
     * initFromIntent.
     */
    public static Intent newIntent(int from) {
        Bundle args = new Bundle();
        args.putInt("from", from);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://smartWritingVideoSelect"));
        intent.putExtras(args);
        return intent;
    }

    private void loadLocalVideos(final Context context,
            final Handler handler) {

        // Each call starts a new thread, and its result arrives only through handler.
        new Thread(new LocalVideoLoader(this,context,handler)).start();
    }
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Cancels the pending request, if any, then posts a new one with the login ticket and merchant
     * id, with replies going to callback.
     */
    final void loadWangPuVideos() {
        if(request != null){
            getAccountManager().cancel(request, true);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("merchantId", BUApplication.getPreference().getBranchBizId());

        request = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url()+"/api/smartWriting/getWangPuVideo", params)
                .setResponseClass(WangPuVideoResponse.class).build();
        getAccountManager().execute(request,callback);
    }

    /**
     * The pending remote request, or null once it has succeeded or failed; the callback clears it
     * and CancelRequestListener cancels it.
     */
    Request2 request;
    /**
     * Created once per fragment and reused for every reload.
     */
    private BaseCallback<WangPuVideoResponse> callback = new WangPuVideoCallback(this);


    private void initFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                // If the extra is missing, getInt returns 0, which matches neither branch below,
                // so no title and no load.
                from = args.getInt("from");

                if (from == VideoItem.VIDEO_SOURCE_LOCAL) {
                    title = getSafeResources().getString(R.string.recently_added_videos);
                    loadLocalVideos(getActivity(), handler);
                } else if( from == VideoItem.VIDEO_SOURCE_WANGPU){
                    title = getSafeResources().getString(R.string.uploaded_videos);
                    loadWangPuVideos();
                }
            }
        }
    }

    private void initViews(View rootView) {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.video_empty_layout);
        emptyTipView = (TextView) rootView.findViewById(R.id.video_empty_tip);
        loadFailLayout = (LinearLayout) rootView.findViewById(R.id.load_fail_layout);
        refreshButton = (Button) rootView.findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.video_select_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // SpaceItemDecoration halves 12 to 6 px per side.
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setHasFixedSize(true);

        // Passes the videos list itself and from as the cover source, which is why from must be
        // set before this runs.
        adapter = new VideoAdapter(getActivity(), videos,from);
        adapter.setOnVideoClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_select_fragment,
                container, false);

        // Must run before initViews because it sets from, which the adapter takes as its source;
        // the load it starts reports back later.
        initFromIntent();
        initViews(rootView);

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Custom title bar: the title from initFromIntent and a cancel text on the right, with the
        // left and right image buttons hidden.
        View customView = getActivity().getLayoutInflater().inflate(
                R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) customView.findViewById(R.id.title_name);
        // An empty title leaves the layout's default text.
        if (!CommonUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        //取消选择视频
        TextView cancle = (TextView) customView
                .findViewById(R.id.right_button);
        cancle.setText(getSafeResources().getString(R.string.cancle_select_video));
        cancle.setOnClickListener(new CancelSelectListener(this));

        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        customView.findViewById(R.id.left_button).setVisibility(View.GONE);


        TitleBarModel.Builder titleBuilder = new TitleBarModel.Builder();
        titleBuilder.setCustomView(customView);
        return titleBuilder.build();
    }

    @Override
    public void onSelected(VideoItem item) {
       if(item != null){
            // Durations are milliseconds, so 10000 is ten seconds and a 9500 ms clip gets the
            // minimum-length toast. videoSize is in megabytes, so the cap is 2048 MB; remote items
            // keep videoSize 0 and pass.
            if(item.duration<10000L){
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.video_record_min_time_tip);
            }else if(item.videoSize >= 2048.0F){
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.video_max_size_tip);
            }else{
                // A valid local pick opens the editor and a remote pick opens the preview; other
                // from values do nothing.
                if(from == VideoItem.VIDEO_SOURCE_LOCAL){
                    Intent edit = VideoEditFragment.createIntent(item);
                    startActivity(edit);
                }else if(from == VideoItem.VIDEO_SOURCE_WANGPU){
                    Intent preview = VideoPreviewFragment.buildIntent(item);
                    startActivity(preview);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return title;
    }

    @Override
    protected String getPageTag() {
        return "page_video_select";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //register EventBus to receive PublishSuccessEvent
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //unregister EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the publish success event from the bus and closes the page.
     */
    @Subscribe
    public void onEvent(PublishSuccessEvent event){
        closePage();
    }

}
