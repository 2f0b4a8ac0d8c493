/*
 * Uploads a local video to BOS storage in 5 MiB parts and registers it with the VOD service off
 * the caller's thread, reporting progress and the result through a Handler. start launches an
 * UploadThread that requests a media ID with its bucket and key, runs multiPartUpload, and on
 * success asks VOD to process the media and fetches its resource details. Parts upload in parallel
 * as PartUploadTasks that share videoFile, uploadId and partETags and feed byte counts into the
 * synchronized addProgress. setCredentials puts STS credentials on the configurations the clients
 * were built from, and the presenter calls it before each start.
 */
package com.baidu.tuan.business.video.publish;

import android.os.Handler;
import android.os.Message;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.video.publish.model.StsCredentialResponse;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidubce.BceClientConfiguration;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.AbortMultipartUploadRequest;
import com.baidubce.services.bos.model.CompleteMultipartUploadRequest;
import com.baidubce.services.bos.model.InitiateMultipartUploadRequest;
import com.baidubce.services.bos.model.InitiateMultipartUploadResponse;
import com.baidubce.services.bos.model.PartETag;
import com.baidubce.services.bos.model.UploadPartRequest;
import com.baidubce.services.bos.model.UploadPartResponse;
import com.baidubce.services.vod.VodClient;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;
import com.baidubce.services.vod.model.GetMediaResourceResponse;
import com.baidubce.services.vod.model.ProcessMediaRequest;
import com.baidubce.services.vod.model.ProcessMediaResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VideoUploadSession {

    private VodClient vodClient;
    private BceClientConfiguration bceConfig;
    private BosClientConfiguration bosConfig;
    private BosClient bosClient;

    private File videoFile;
    private UploadThread uploadThread;

    /**
     * Filled concurrently by part tasks, hence the synchronized list created per upload in
     * multiPartUpload.
     */
    private List<PartETag> partETags;
    /**
     * Set by initiateUpload and carried by every part request and by the final complete or abort
     * request.
     */
    private String uploadId;
    private UploadListener listener;

    /**
     * Bytes sent so far across all parts; reset by start and grown only inside the synchronized
     * addProgress.
     */
    private long uploadedBytes;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the session, and the listener callbacks run on that thread.
     */
    private UploadHandler handler = new UploadHandler();

    /**
     * 上传进度回调事件
     */
    public interface UploadListener {
        void onProgress(int percent);
        void onSuccess(GetMediaResourceResponse mediaResResponse);
        void onCancel();
    }


    /**
     * 初始化上传类
     */
    public VideoUploadSession() {
        initClients();
    }


    /**
     * 初始化VOD、BOS客户端
     */
    private void initClients() {
        bceConfig = new BceClientConfiguration();
        bosConfig = new BosClientConfiguration();
        vodClient = new VodClient(bceConfig);
        bosClient = new BosClient(bosConfig);
    }


    /**
     * Runs on part-upload threads, hence synchronized. Percent is total bytes over file size:
     * 5,242,880 of a 10,485,760-byte file gives 50. Each call posts a progress message, even when
     * the percent is unchanged.
     */
    synchronized void addProgress(long curBytes) {
        long totalBytes = videoFile.length();

        uploadedBytes += curBytes;

        int percent = (int) (uploadedBytes / (float) totalBytes * 100);
        handler.sendMessage(handler.obtainMessage(UploadHandler.MSG_CODE_PROGRESS, percent));
    }


    /**
     * 上传
     */
    private class UploadThread extends Thread {

        private String title;

        public UploadThread(String title) {
            this.title = title;
        }

        @Override
        public void run() {
            try {
                // 申请SourceKey和MediaId
                long startTime = System.currentTimeMillis();

                // Asks VOD for a new media without transcoding; the response gives the bucket and
                // key to upload into and the media ID used afterwards.
                GenerateMediaIdResponse generateMediaIdResponse = vodClient.applyMediaForSpecificMode("no_transcoding");

                String sourceKey = generateMediaIdResponse.getSourceKey();
                String mediaId = generateMediaIdResponse.getMediaId();
                String sourceBucket = generateMediaIdResponse.getSourceBucket();

                // 上传
                if (multiPartUpload(sourceBucket, sourceKey)) {
                    // title为返回的媒资名称，withSourceExtension为上传文件的拓展名，mediaId为上传时申请产生的媒资ID
                    ProcessMediaRequest processMediaRequest =
                            new ProcessMediaRequest()
                                    .withMediaId(mediaId)
                                    .withTitle(title)
                                    .withSourceExtension("mp4");
                    ProcessMediaResponse response = vodClient.processMedia(processMediaRequest);
                    LogUtil2.log("VideoUploadSession", "multi-part upload success, use total time: " + ((System.currentTimeMillis() - startTime) / 1000) + "s");

                    // The resource details are looked up with the ID from the process response and
                    // handed to the listener through the handler.
                    GetMediaResourceResponse mediaResResponse = vodClient.getMediaResource(response.getMediaId());
                    handler.sendMessage(handler.obtainMessage(UploadHandler.MSG_CODE_SUCCESS, mediaResResponse));
                } else {
                    // A false from multiPartUpload, whether a part failed or an exception was
                    // caught there, ends as a cancel, just like an exception caught here.
                    handler.sendEmptyMessage(UploadHandler.MSG_CODE_CANCEL);
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(UploadHandler.MSG_CODE_CANCEL);
                CrabSDK.uploadException(e);
            }
        }
    }


    private class UploadHandler extends Handler {

        public static final int MSG_CODE_PROGRESS = 1;// 上传进度
        public static final int MSG_CODE_SUCCESS = 2;// 上传成功
        public static final int MSG_CODE_CANCEL = 3;// 上传取消

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_PROGRESS:{
                    if (null != listener) {
                        listener.onProgress((int) msg.obj);
                    }
                    break;
                }

                case MSG_CODE_SUCCESS: {
                    if (null != listener) {
                        listener.onSuccess((GetMediaResourceResponse) msg.obj);
                    }
                    // Clearing the thread lets start launch a new upload; clearing the listener
                    // makes any progress messages still queued find no listener and be dropped.
                    uploadThread = null;
                    listener = null;
                    break;
                }
                case MSG_CODE_CANCEL: {
                    if (null != listener) {
                        listener.onCancel();
                    }
                    uploadThread = null;
                    listener = null;
                    break;
                }
            }
        }
    }


    /**
     * Uploads one 5 MiB slice of videoFile, chosen by partIndex, as one part of the current
     * multipart upload and returns whether it succeeded.
     */
    class PartUploadTask implements Callable {

        // 所属的上传会话，供进度回调使用
        final VideoUploadSession owner = VideoUploadSession.this;

        private int partIndex;
        private String bucket;
        private String key;

        public PartUploadTask(int partIndex, String bucket, String key) {
            this.partIndex = partIndex;
            this.bucket = bucket;
            this.key = key;
        }

        /**
         * @param partSize  表示分块的大小，最后一部分则为剩余字节数
         * @param offset    偏移量，当前分块在整个文件中的偏移位置
         */
        private boolean uploadPart(long partSize, long offset) {
            boolean uploadSuccess = false;
            ByteArrayInputStream is = null;
            FileInputStream fis = null;
            try {
                // Each task opens its own stream, so concurrent parts never share a read position;
                // skip moves to the part's offset.
                fis = new FileInputStream(videoFile);
                fis.skip(offset);

                // The whole part is buffered in memory; read may return fewer bytes than asked, so
                // the loop repeats until the buffer is full or the stream ends.
                byte[] b = new byte[(int) partSize];
                int len = 0;
                int readLen = 0;
                do {
                    readLen = fis.read(b, len, (int) partSize - len);
                    len += readLen;
                } while (readLen >= 0 && len < partSize);

                is = new ByteArrayInputStream(b);
                UploadPartRequest request = new UploadPartRequest();
                request.setBucketName(bucket);
                request.setKey(key);
                request.setUploadId(uploadId);
                request.setInputStream(is);
                request.setPartSize(partSize);
                // Part numbers start at 1 here: index 0 is sent as part 1.
                request.setPartNumber(partIndex + 1);

                // 上传监控
                request.setProgressCallback(new UploadProgressCallback(this));

                UploadPartResponse response = bosClient.uploadPart(request);
                // Reached only when the part was accepted; the tag is needed later to complete the
                // upload.
                partETags.add(response.getPartETag());

                uploadSuccess = true;
            } catch (Exception e) {
                LogUtil2.log("UploadException", "upload exception: " + e.getMessage());
                e.printStackTrace();
                CrabSDK.uploadException(e);

            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    CrabSDK.uploadException(e);
                }
            }

            return uploadSuccess;
        }

        public Boolean uploadPartResult() throws Exception {
            // Offset and size follow the 5 MiB grid, and 5L keeps the product in long: for a 12
            // MiB file, index 2 gives offset 10 MiB and a size of 2 MiB, the remainder.
            long offset = partIndex * 5L * 1024L * 1024L;
            long rest = videoFile.length() - offset;
            long partSize = (5L * 1024L * 1024L >= rest) ? rest : 5L * 1024L * 1024L;

            boolean uploadSuccess = uploadPart(partSize, offset);
            LogUtil2.log("VideoUploadSession", "the " + (partIndex + 1) + " part upload " + (uploadSuccess ? "success" : "failed"));

            return uploadSuccess;
        }

        @Override
        public Object call() throws Exception {
            return uploadPartResult();
        }
    }


    /**
     * 获取分块的数量
     */
    private int getPartCount() {
        // 分块大小:5M
        final long PART_SIZE = 5L * 1024L * 1024L;

        long fileLength = videoFile.length();
        // Rounds up: a 12 MiB file gives 2 full parts plus a remainder, so 3; exactly 10 MiB gives
        // 2; an empty file gives 0.
        int partCount = (int) (fileLength / PART_SIZE);
        if (fileLength % PART_SIZE > 0) {
            partCount++;
        }
        return partCount;
    }


    /**
     * 分片上传的初始化
     */
    private void initiateUpload(String bucket, String key) {
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(bucket, key);
        InitiateMultipartUploadResponse response = bosClient.initiateMultipartUpload(request);
        uploadId = response.getUploadId();
    }


    /**
     * 分片上传
     */
    private boolean multiPartUpload(String bucket, String key) {
        boolean uploadSuccess = true;

        LogUtil2.log("VideoUploadSession", "start multi-part upload");

        try {
            int partCount = getPartCount();
            // A new list per upload, synchronized because tasks add to it from pool threads.
            partETags = Collections.synchronizedList(new ArrayList<PartETag>());
            // Must come before any task is submitted, because every part request carries the
            // uploadId set here.
            initiateUpload(bucket, key);
            // One worker per available processor; with more parts than workers, the rest wait in
            // the pool's queue.
            ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            List<Future<Boolean>> futureList = new ArrayList<Future<Boolean>>();

            for (int i = 0; i < partCount; i++) {
                PartUploadTask task = new PartUploadTask(i, bucket, key);
                Future<Boolean> future = executorService.submit(task);
                futureList.add(future);
            }

            // get blocks on each part in submission order, so the loop ends only once every part
            // has finished; any false marks the whole upload failed.
            for (Future<Boolean> future : futureList) {
                if (!future.get()) {
                    // 有分块上传失败
                    uploadSuccess = false;
                }
            }

            // All tasks have finished by this point, so this only releases the pool's threads.
            executorService.shutdownNow();

            // 判断是否上传成功
            if (uploadSuccess) {
                // 全部上传完成,将partETags按序排列并上传
                Collections.sort(partETags, new PartNumberComparator(this));
                CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest(bucket, key, uploadId, partETags);
                bosClient.completeMultipartUpload(request);
                LogUtil2.log("VideoUploadSession", "multi-part upload success");
            } else {
                // 全部取消分片上传
                AbortMultipartUploadRequest request = new AbortMultipartUploadRequest(bucket, key, uploadId);
                bosClient.abortMultipartUpload(request);
                LogUtil2.log("VideoUploadSession", "multi-part upload failed");
            }

            return uploadSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }

        return false;
    }


    /**
     * 更新 session token
     *
     * @param credential sts
     */
    public void setCredentials(StsCredentialResponse.StsCredential credential) {
        // Builds session credentials from the STS key pair and token and sets that one object on
        // both the VOD and BOS configurations.
        DefaultBceSessionCredentials sessionCredentials = new DefaultBceSessionCredentials(
                credential.accessKeyId,
                credential.secretAccessKey,
                credential.sessionToken);

        bceConfig.withCredentials(sessionCredentials);
        bosConfig.withCredentials(sessionCredentials);
    }


    /**
     * 开始视频上传入口
     */
    public void start(File file, String title, UploadListener listener) {
        if (file == null || !file.exists()) {
            return;
        }

        // The listener is replaced even while an upload is running, so that upload's remaining
        // events go to the new listener.
        this.listener = listener;
        // Only one upload thread per session. While one runs, this call starts nothing new and
        // the running upload keeps its file.
        if (uploadThread == null) {
            videoFile = file;
            // Reset for each new upload so its percentages start from 0.
            uploadedBytes = 0;
            uploadThread = new UploadThread(title);
            uploadThread.start();
        }
    }





}
