/*
 * Lets the user edit a list of images, shown one per page in a ViewPager, starting from an input
 * list passed as JSON in the "json" query parameter of the launching intent's data URI. Existing
 * items are shown from their url, or from cached base64 text written to a jpg file. Each new
 * gallery or camera image is fixed for orientation, compressed to JPEG and stored as base64 in
 * CompCache under a random key, then sent to the crop page; the crop result is loaded back and
 * appended. imageList is one ArrayList shared by the adapter and tempList, so adds and removals
 * made in the pager are what onSaveInstanceState saves and finishWithResult reports. A camera
 * result is kept in requestResult and saved with the instance state until its image is processed,
 * and createContentView replays it after a restore.
 */
package com.baidu.tuan.business.comp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.util.BitmapUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.ImageAddPageIndicator;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.businesslib.image.ImageViewPager;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.google.gson.annotations.SerializedName;
import com.nuomi.merchant.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageAddFragment extends BUFragment {

    /**
     * Gallery and camera results go through ProcessImageTask to the crop page, whose result
     * (REQUEST_CODE_CUT) is read back by LoadImageTask.
     */
    private final static int REQUEST_CODE_GALLARY = 100;
    private final static int REQUEST_CODE_CAMERA = 200;
    private final static int REQUEST_CODE_CUT = 300;

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back at the top of
     * createContentView.
     */
    private final static String BUNDLE_SAVE_KEY_REQUEST_RESULT = "BUNDLE_SAVE_KEY_REQUEST_RESULT";
    private final static String BUNDLE_SAVE_KEY_CAMERA_PATH = "BUNDLE_SAVE_KEY_CAMERA_PATH";
    private final static String BUNDLE_SAVE_KEY_TMP_LIST = "BUNDLE_SAVE_KEY_TMP_LIST";

    private ImageAddParams params;
    private TextView totalPageView;
    TextView curPageView;
    private ImageViewPager pager;
    private ImageAddPageIndicator indicator;
    private View rootView;
    private View saveView;
    /**
     * File path that a camera result is read from in handleActivityResult; it is saved with the
     * instance state so it outlives recreation of the fragment.
     */
    String cameraPath;
    private NuomiAlertDialog errorDialog;
    private ImagePagerAdapter adapter;
    private ImageAddPageIndicator.OnAddClickListener indicatorListener;
    /**
     * Set when the intent has no data URI or its json parameter cannot be parsed; it makes
     * createContentView show the error dialog.
     */
    private boolean jsonError;
    /**
     * The working list shown in the pager; once InitImageListTask finishes, the same ArrayList
     * object is held by tempList and the adapter, so edits through any of them are seen by all.
     */
    private ArrayList<ImageItem> imageList;
    private TempList tempList;
    /**
     * Camera result not yet turned into a crop request; cleared in ProcessImageTask.onPostExecute
     * when the crop page is opened.
     */
    private ActivityResultHolder requestResult;
    NuomiAlertDialog pendingDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // After a restore, the camera path, any unprocessed camera result and the edited list come
        // back from the bundle; a restored list makes InitImageListTask skip rebuilding from
        // params.
        if (savedInstanceState != null) {

            cameraPath = savedInstanceState.getString(BUNDLE_SAVE_KEY_CAMERA_PATH);
            requestResult = (ActivityResultHolder) savedInstanceState.getSerializable(BUNDLE_SAVE_KEY_REQUEST_RESULT);
            tempList = (TempList) savedInstanceState.getSerializable(BUNDLE_SAVE_KEY_TMP_LIST);
            if (tempList != null && tempList.list != null) {
                imageList = tempList.list;
            }
        }

        Intent intent = getActivity().getIntent();

        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // params is parsed again from the intent on every creation, including after a
                // restore, so its items are new objects and not the ones held in a restored
                // imageList.
                String json = uri.getQueryParameter("json");
                params = CommonUtils.fromJson2(ImageAddParams.class, json);
                if (params == null) {
                    jsonError = true;
                }
            } else {
                // An intent without a data URI is handled the same as JSON that cannot be parsed.
                jsonError = true;
            }
        }
        if (jsonError) {
            showErrorDialog(getString(R.string.image_cut_json_error));
        }
        rootView = inflater.inflate(R.layout.image_add_fragment, container, false);

        saveView = rootView.findViewById(R.id.save);
        totalPageView = (TextView) rootView.findViewById(R.id.total_page);
        curPageView = (TextView) rootView.findViewById(R.id.cur_page);

        pager = (ImageViewPager) rootView.findViewById(R.id.pager);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // Keeps up to 8 pages on each side of the current one attached, so images already loaded
        // there are not torn down while paging.
        pager.setOffscreenPageLimit(8);

        indicator = (ImageAddPageIndicator) rootView.findViewById(R.id.indicator);
        indicatorListener = new ImageAddMenuListener(this);

        // The indicator's item limit comes from params.count; without usable params it gets 1.
        if (params != null) {
            indicator.setMaxItemsAndListener(params.count, indicatorListener);
        } else {
            indicator.setMaxItemsAndListener(1, indicatorListener);
        }

        saveView.setOnClickListener(new ImageAddOkListener(this));
        // AsyncTask runs onPreExecute on this thread before execute returns, so the adapter exists
        // from here on, though still with no list.
        new InitImageListTask().execute();

        // Replays a restored camera result; its Intent was not saved, but the camera branch of
        // handleActivityResult reads only cameraPath.
        if (requestResult != null) {
            handleActivityResult(requestResult.requestCode, requestResult.resultCode, requestResult.data);
        }

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Reuses the shared title bar layout, hides every button but the left one, and wires that
        // one to ImageAddCancelListener.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        TextView title = (TextView) customView.findViewById(R.id.title_name);
        title.setText(R.string.image_add_title);

        View rightButton = customView.findViewById(R.id.right_button_img);
        rightButton.setVisibility(View.GONE);

        View leftTxt = customView.findViewById(R.id.left_txt);
        leftTxt.setVisibility(View.GONE);

        View rightTxt = customView.findViewById(R.id.right_button);
        rightTxt.setVisibility(View.GONE);

        TextView cancelView = (TextView) customView.findViewById(R.id.left_button);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new ImageAddCancelListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key routed here, whatever keyCode, reports the original list with suc 0 and closes
        // the page, and the event is consumed.
        finishWithResult(false);
        closePage();
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.image_cut_title);
    }

    @Override
    protected String getPageTag() {
        return "page_image_add";
    }

    /**
     * Builds an ImageSaveResult and returns it as the activity result and, when params.broad is
     * set, also as a broadcast. Both carry the JSON under "_params", and RESULT_OK is used even
     * when suc is false. Does nothing without params.
     */
    void finishWithResult(boolean suc) {

        if (params == null) {
            return;
        }

        ImageSaveResult result = new ImageSaveResult();

        List<ImageItem> sucList = new ArrayList<ImageItem>();

        // On success, every original item with a url is first marked delete 1; each url item still
        // in imageList then clears that mark on its original, and items without a url are new and
        // appended. Example: originals A and B with urls, user removed B and added N, gives [A
        // delete 0, B delete 1, N]. Originals that had only a key are not carried over.
        if (suc) {

            List<ImageItem> netOldList = params.getKeyList();
            if (netOldList != null) {
                for (ImageItem item : netOldList) {
                    if (item == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(item.url)) {
                        item.delete = 1;
                        sucList.add(item);
                    }
                }
            }

            if (imageList != null) {
                for (ImageItem item : imageList) {
                    if (item == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(item.url)) { // 已经存在
                        for (ImageItem old : sucList) {
                            // Matching by url as well as identity is needed because after a
                            // restore imageList holds deserialized copies, not the objects in
                            // params.
                            if (old == item || TextUtils.equals(old.url, item.url)) {
                                old.delete = 0;
                            }
                        }
                        continue;
                    } else {// 新增
                        sucList.add(item);
                    }
                }
            }

        } else {

            // On cancel the original items are returned as given, without any delete marking.
            List<ImageItem> netOldList = params.getKeyList();
            if (netOldList != null) {
                sucList.addAll(netOldList);
            }
        }

        result.keyList = sucList;
        result.suc = suc ? 1 : 0;

        // setPackage keeps the broadcast inside this app.
        if (!TextUtils.isEmpty(params.broad)) {
            Intent intent = new Intent(params.broad);
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("_params", CommonUtils.toJson2(result));
            getActivity().sendBroadcast(intent);
        }

        Intent result2 = new Intent();
        result2.putExtra("_params", CommonUtils.toJson2(result));
        getActivity().setResult(Activity.RESULT_OK, result2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results with the three known request codes are handled. A camera result
        // is also stored in requestResult, so createContentView can replay it if the fragment is
        // recreated before processing ends.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                case REQUEST_CODE_CUT:
                case REQUEST_CODE_GALLARY: {
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        requestResult = new ActivityResultHolder();
                        requestResult.requestCode = requestCode;
                        requestResult.resultCode = resultCode;
                        requestResult.data = data;
                    }
                    handleActivityResult(requestCode, resultCode, data);
                }
                break;
            }
        }
    }

    /**
     * Gallery results are resolved from their content URI to a file path, and camera results use
     * cameraPath; both go to ProcessImageTask. Crop results carry the cropper's JSON in "_params"
     * and go to LoadImageTask. A null Intent is skipped for gallery and crop, but the camera
     * branch does not need one.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLARY: {
                    if (data != null) {
                        final Uri uri = data.getData();
                        final String path = FileUtils2.getPathFromUri(getActivity(), uri);
                        new ProcessImageTask().execute(path);
                    }

                }
                break;

                case REQUEST_CODE_CAMERA: {
                    new ProcessImageTask().execute(cameraPath);
                }
                break;

                case REQUEST_CODE_CUT: {
                    if (data != null) {
                        final String rawResult = data.getStringExtra("_params");
                        new LoadImageTask().execute(rawResult);
                    }
                }
                break;
            }
        }
    }

    /**
     * Pager adapter and indicator source over a list shared with the fragment; each page shows its
     * item's tmpUri through ImageLoaderHelper, and that same tmpUri serves as the tab title.
     */
    private class ImagePagerAdapter extends PagerAdapter implements ImageAddPageIndicator.ImageAddAdapter {
        private List<ImageItem> items;
        private LayoutInflater inflater;

        public ImagePagerAdapter(List<ImageItem> items) {
            this.items = items;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View converView = inflater.inflate(R.layout.item_pager_image, container, false);
            ImageView image = (ImageView) converView.findViewById(R.id.image);
            // The source is the item's url, a saved file path or a file URI, depending on how the
            // item was loaded; an out-of-range position gives an empty string.
            ImageLoaderHelper.getInstance().display(getTabTitle(position), image);
            container.addView(converView);
            return converView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Also refreshes the counters: the total is the item count and the current page is the
         * 1-based pager position, forced to 0 when the list is empty.
         */
        @Override
        public void notifyDataSetChanged() {
            if (totalPageView != null) {
                totalPageView.setText(String.valueOf(getCount()));
            }

            if (curPageView != null) {
                int index = pager.getCurrentItem();
                if (getCount() == 0) {
                    index = -1;
                }
                curPageView.setText(String.valueOf(index + 1));
            }
            super.notifyDataSetChanged();
        }

        @Override
        public String getTabTitle(int index) {
            if (items == null || index < 0 || index >= items.size()) {
                return "";
            }

            ImageItem item = items.get(index);
            return item != null ? item.tmpUri : "";
        }

        /**
         * Removes the item from the shared list, rebuilds the pager, then restores the selection,
         * shifted left when the removal was at or before it. Example: selected 2, remove 1 gives
         * 1; selected 0, remove 0 gives -1, which is out of range, so setCurrentItem is skipped.
         */
        @Override
        public void onTabRemoved(int removeIndex) {

            if (items == null || removeIndex < 0 || removeIndex >= items.size()) {
                return;
            }

            int selectedIndex = 0;
            if (pager != null) {
                selectedIndex = ImageAddFragment.this.pager.getCurrentItem();
            }

            ImageItem imageItem = items.remove(removeIndex);

            if (pager != null) {
                // Setting the adapter to null and back makes the pager drop and recreate its
                // pages. A plain notifyDataSetChanged keeps existing pages in place while the base
                // getItemPosition reports them as unchanged.
                pager.setAdapter(null);
                pager.setAdapter(adapter);

                if (selectedIndex >= removeIndex) {
                    selectedIndex--;
                }

                if (selectedIndex >= 0 && selectedIndex < getCount()) {
                    pager.setCurrentItem(selectedIndex);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Ignored while the adapter has no list, which is the case until InitImageListTask sets
         * one and stays so when params was missing.
         */
        public void addItem(ImageItem item) {
            if (items != null) {
                items.add(item);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears the previously held list in place before switching, so any other holder of that
         * list sees it emptied; then rebuilds the pager.
         */
        public void setItems(List<ImageItem> items) {
            if (this.items != null) {
                this.items.clear();
            }
            this.items = items;
            if (pager != null) {
                pager.setAdapter(null);
                pager.setAdapter(adapter);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds imageList from params on a background thread unless a restored list exists. Each item
     * gets a tmpUri: its url when it has one, otherwise the path of a jpg file written from the
     * base64 text cached under its key.
     */
    private class InitImageListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (!isAdded()) {
                return;
            }
            showCancelableLoading(false, null);
            super.onPreExecute();

            // The adapter starts with no list, so it shows nothing until onPostExecute hands it
            // imageList.
            adapter = new ImagePagerAdapter(null);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (!isAdded()) {
                return null;
            }

            if (params == null) {
                return null;
            }

            // A list restored from saved state wins over params, keeping the user's earlier edits.
            if (imageList != null) {
                return null;
            }

            List<ImageItem> items = params.getKeyList();
            if (items == null) {
                return null;
            }
            String path;
            for (ImageItem item : items) {

                if (item == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(item.url)) {
                    item.tmpUri = item.url;
                    continue;
                }
                // Items without a url are looked up in CompCache by key, and the cached text is
                // written to a jpg file so the pager can load it by path.
                String text = CompCache.getInstance().getValue(item.key);
                path = FileUtils2.saveText(text, "jpg", false);
                item.tmpUri = path;
            }

            // A copy, so later adds and removals leave params.getKeyList intact for
            // finishWithResult to read as the original list; the item objects themselves are
            // shared.
            imageList = new ArrayList<ImageItem>(items);

            tempList = new TempList();
            tempList.list = imageList;
            return null;
        }

        @Override
        protected void onCancelled() {
            if (!isAdded()) {
                return;
            }
            super.onCancelled();
            dismissLoading();
        }

        @Override
        protected void onPostExecute(Void aBoolean) {
            if (!isAdded()) {
                return;
            }

            super.onPostExecute(aBoolean);
            dismissLoading();
            // From here on, the adapter, imageList and tempList.list all hold one list object.
            adapter.setItems(imageList);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);

            if (totalPageView != null) {
                totalPageView.setText(String.valueOf(adapter.getCount()));
            }

            if (curPageView != null) {
                int index = pager.getCurrentItem();
                if (adapter.getCount() == 0) {
                    index = -1;
                }
                curPageView.setText(String.valueOf(index + 1));
            }
        }
    }

    /**
     * Turns a picked or captured image file into a crop request. The image is fixed for
     * orientation, decoded, compressed to JPEG and stored as base64 in CompCache under a fresh
     * UUID, then the crop page is opened with that key.
     */
    private class ProcessImageTask extends AsyncTask<String, Void, ImageCutFragment.ImageCutParams> {

        @Override
        protected void onPreExecute() {
            if (!isAdded()) {
                return;
            }
            showCancelableLoading(false, null);
            super.onPreExecute();
        }

        @Override
        protected ImageCutFragment.ImageCutParams doInBackground(String... strings) {

            if (!isAdded()) {
                cancel(true);
                return null;
            }

            // The crop size defaults to the device size, and params overrides it only when width
            // and height are both positive; for example, 800 and 0 keeps the device size.
            int w = BUApplication.getPreference().getDeviceWidth();
            int h = BUApplication.getPreference().getDeviceHeight();
            if (params != null && params.width > 0 && params.height > 0) {
                w = params.width;
                h = params.height;
            }

            if (strings != null && strings.length > 0) {
                String path = strings[0];

                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                BitmapUtils.fixOrientation(path);
                Bitmap bitmap = BitmapUtils.decodeFileScaled(path, -1, -1);
                final byte[] raw = BitmapUtils.compressToJpeg(bitmap, true);
                final String result = Base64Util.encode(raw);

                String uuid = UUID.randomUUID().toString();
                CompCache.getInstance().putValue(uuid, result);

                // This local shadows the fragment's params, so the fragment's field is reached
                // through ImageAddFragment.this.
                ImageCutFragment.ImageCutParams params = new ImageCutFragment.ImageCutParams();
                params.height = h;
                params.width = w;
                params.key = uuid;
                if (ImageAddFragment.this.params != null) {
                    params.size = ImageAddFragment.this.params.size;
                }

                return params;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            if (!isAdded()) {
                return;
            }
            super.onCancelled();
            dismissLoading();
        }

        @Override
        protected void onPostExecute(ImageCutFragment.ImageCutParams params) {
            // A null result, from an empty or absent path, shows an error toast instead of opening
            // the crop page.
            if (params == null || !isAdded()) {
                if (isAdded()) {
                    dismissLoading();
                }
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.image_add_process_error);
                return;
            }

            // The camera result is cleared only now, once its image is cached and the crop page is
            // being opened, so a restore before this point replays it.
            requestResult = null;
            super.onPostExecute(params);
            dismissLoading();

            // The crop page reads this json query parameter as ImageCutParams, as
            // ImageCutFragment.createContentView shows.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bnm://imagecrop?json=" + CommonUtils.toJson2(params)));
            startActivityForResult(intent, REQUEST_CODE_CUT);

        }
    }

    /**
     * Reads the crop page's JSON result, fetches the text cached under its key and writes it to a
     * jpg file. It returns a new item with that key and a file URI but no url, so finishWithResult
     * treats it as new.
     */
    private class LoadImageTask extends AsyncTask<String, Void, ImageItem> {

        @Override
        protected void onPreExecute() {
            if (!isAdded()) {
                return;
            }
            showCancelableLoading(false, null);
            super.onPreExecute();
        }

        @Override
        protected ImageItem doInBackground(String... strings) {

            if (!isAdded()) {
                return null;
            }

            if (strings != null && strings.length > 0) {
                String json = strings[0];

                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                ImageCutFragment.ImageCutResult r = CommonUtils.fromJson2(ImageCutFragment.ImageCutResult.class, json);
                if (r != null) {
                    ImageItem item = new ImageItem();
                    item.key = r.key;
                    final String b64 = CompCache.getInstance().getValue(r.key);
                    final String path = FileUtils2.saveText(b64, "jpg", false);
                    item.tmpUri = Uri.fromFile(new File(path)).toString();
                    return item;
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            if (!isAdded()) {
                return;
            }
            super.onCancelled();
            dismissLoading();
        }

        @Override
        protected void onPostExecute(ImageItem item) {
            if (item == null || !isAdded()) {
                if (isAdded()) {
                    dismissLoading();
                }
                ToastUtils.showCenterToastContextRes(getActivity(), R.string.image_add_process_error);
                return;
            }

            super.onPostExecute(item);
            dismissLoading();
            // The item is appended to the shared list, the indicator is refreshed, and the pager
            // jumps without animation to the last page, which shows the new item.
            adapter.addItem(item);
            adapter.notifyDataSetChanged();
            indicator.updateTabs();
            if (adapter.getCount() > 0) {
                pager.setCurrentItem(adapter.getCount() - 1, false);
            }
        }
    }

    /**
     * Empty messages are ignored; the dialog is created once, made non-cancelable and reused with
     * a new message.
     */
    private void showErrorDialog(String message) {

        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (errorDialog == null) {
            errorDialog = DialogFactory.createAlertDialog(getActivity());
            errorDialog.setCancelable(false);
            errorDialog.setPositiveButton(getString(R.string.dialog_ok), new ImageAddDialogCancelListener(this));
        }

        errorDialog.setMessage(message);
        errorDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * requestResult is saved without its transient Intent, and tempList carries the edited list;
     * both are read back at the top of createContentView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(BUNDLE_SAVE_KEY_CAMERA_PATH, cameraPath);
        outState.putSerializable(BUNDLE_SAVE_KEY_REQUEST_RESULT, requestResult);
        outState.putSerializable(BUNDLE_SAVE_KEY_TMP_LIST, tempList);
    }

    /**
     * Only camera results are stored here. data is transient and so null after a restore, but the
     * camera branch reads cameraPath rather than data.
     */
    private static class ActivityResultHolder implements Serializable {
        int requestCode;
        int resultCode;
        transient Intent data;
    }

    /**
     * Wrapper that stores the ArrayList as one Serializable value in the bundle.
     */
    private static class TempList implements Serializable {
        ArrayList<ImageItem> list;
    }

    /**
     * Result JSON sent under "_params": keylist is the list built in finishWithResult, and suc is
     * 1 on save and 0 on cancel.
     */
    public static class ImageSaveResult implements KeepAttr, Serializable {
        @SerializedName("keylist")
        List<ImageItem> keyList;

        int suc;
    }

    /**
     * Input parsed from the json query parameter. broad is the result broadcast action and count
     * the indicator's item limit. width, height and size go to the crop page, and keylist holds
     * the starting images.
     */
    public static class ImageAddParams implements KeepAttr, Serializable {

        String broad;

        int count;
        int width;
        int height;
        int size;

        @SerializedName("keylist")
        ImageItem[] keyList;

        private List<ImageItem> _keyList;

        /**
         * Built once and cached, so every call returns the same list and item objects; null
         * entries are dropped, and a missing keylist gives an empty list rather than null.
         */
        List<ImageItem> getKeyList() {

            if (_keyList == null) {
                _keyList = new ArrayList<ImageItem>();
                if (keyList != null && keyList.length > 0) {
                    for (ImageItem item : keyList) {
                        if (item != null) {
                            _keyList.add(item);
                        }
                    }
                }
            }
            return _keyList;
        }
    }

    /**
     * One image: url marks an image that finishWithResult treats as existing, key names its
     * CompCache entry, and tmpUri is the location the pager displays.
     */
    public static class ImageItem implements KeepAttr, Serializable {
        String id;
        String url;
        String tmpUri;

        String key; // 如果是新增的

        int delete; // 1代表要删除 0代表不用做处理
    }
}
