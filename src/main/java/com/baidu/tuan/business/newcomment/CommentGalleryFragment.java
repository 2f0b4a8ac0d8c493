/*
 * Shows a comment's large pictures in a swipeable pager, starting at the picture chosen on the
 * detail page. onCreate takes the comment and the start index from the activity's intent extras,
 * and createContentView then builds the pager from the comment's big-picture URLs.
 */
package com.baidu.tuan.business.newcomment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.businesslib.gallery.GalleryViewPager;
import com.baidu.tuan.businesslib.gallery.ImagePagerAdapter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Collections;

public class CommentGalleryFragment extends BUFragment {

    private CommentListResponse.Comment comment;
    private int startIndex;
    private GalleryViewPager viewPager;
    TextView indexView;

    /**
     * Precondition: comment and its picUrlBig array are non-null, because both are read without a
     * check.
     */
    private void initViews(View rootView) {
        this.indexView = (TextView) rootView.findViewById(R.id.view_index);
        this.viewPager = (GalleryViewPager) rootView.findViewById(R.id.viewer);
        ArrayList urlList = new ArrayList();
        Collections.addAll(urlList, this.comment.picUrlBig);
        int length = this.comment.picUrlBig.length;
        ImagePagerAdapter adapter = new ImagePagerAdapter(this.getContext(), urlList);
        this.viewPager.setAdapter(adapter);
        // The page listener gets the picture count, and it is registered before the pager jumps to
        // startIndex.
        this.viewPager.setOnPageChangeListener(new GalleryPageIndicatorListener(this, length));
        // The indicator text always starts as "1/" plus the count, for example "1/3" for three
        // pictures, whatever startIndex is.
        this.indexView.setText(String.valueOf(1) + "/" + length);
        this.viewPager.setCurrentItem(startIndex);
        this.viewPager.setOnItemClickListener(new GalleryItemClickListener(this));
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comment_gallery_fragment, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected String getPageName() {
        return "评论图片轮播";
    }

    @Override
    protected String getPageTag() {
        return "page_comment_gallery";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written by CommentDetailFragment.openGallery. A missing index
        // defaults to the first picture.
        comment = (CommentListResponse.Comment) getActivity().getIntent().getSerializableExtra("commonBean");
        startIndex = getActivity().getIntent().getIntExtra("commonGalleryIndex", 0);
    }
}
