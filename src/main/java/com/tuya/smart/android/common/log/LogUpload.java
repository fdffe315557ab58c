/*
 * Uploads an encrypted log file page by page and resumes where it stopped. uploadLog(File) reads
 * about 4 KB of decrypted lines from the saved byte offset and sends them through CommonBusiness
 * with up to mTryTime attempts. It then saves the new offset in preferences before moving to the
 * next page. Each attempt blocks on a fresh LogCountDownLatch released by the result callback,
 * cancelUpload or a 100-second timeout. A fully read file is deleted and its offset key removed; a
 * failed read, failed upload or lost precondition stops with the offset kept.
 */
package com.tuya.smart.android.common.log;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LogUpload implements ILogUpload {

    private static final int READ_DATA_SIZE_ONCE = 4 * 1024;//每次最大读取数据
    private final int READ_LINE_ONCE;//每次从日志文件中读取N行数据
    private final String mPath;//待上传日志文件路径
    private CommonBusiness mCommonBusiness;
    private static final String TAG = "LogUpload";
    /**
     * Replaced on every attempt; the callbacks and cancelUpload act on whichever latch is current.
     */
    private LogCountDownLatch mCountLatch;
    /**
     * Blocks a second startUpload while one runs; every exit path of uploadLog(File) clears it.
     */
    private boolean mStart;
    private Context mContext;
    private final boolean mOnlyWifiUpload;
    private int mTryTime;
    /**
     * Preference key for the saved offset, derived from the path so that each path keeps its own
     * offset.
     */
    private String LOG_INDEX;

    public LogUpload(LogUploadBuilder builder) {
        mPath = builder.getUploadFilePath();
        READ_LINE_ONCE = builder.getNumLineUploadOnce();
        mContext = builder.getContext();
        mOnlyWifiUpload = builder.getOnlyWifiUpload();
        mTryTime = builder.getTryTimeUpload();
        mUploadObject = builder.isUploadObject();
        LOG_INDEX = MD5Util.md5AsBase64(mPath);
    }

    private final boolean mUploadObject;

    /**
     * Reads whole lines from offset until the decrypted text reaches READ_DATA_SIZE_ONCE or the
     * file ends, and writes the bytes consumed into dataSize[0]; an IOException gives null. The
     * size is checked before each line, so a page can run past 4096 characters by one line.
     */
    private static String readFileByLine(File file, int offset, int[] dataSize) {
        //从上次读到的地方开始读
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
            long pointer = offset;
            randomFile.seek(pointer);
            StringBuilder result = new StringBuilder();
            String tempString;
            int maxSize = READ_DATA_SIZE_ONCE;
            dataSize[0] = 0;
            while (result.length() < maxSize && (tempString = randomFile.readLine()) != null) {
                L.d(TAG, "readData: " + tempString);
                // This count, not the decrypted length, is what the caller adds to the offset; two
                // encrypted lines of 44 characters advance it by 92.
                dataSize[0] += tempString.length() + 2;//里面每行都有两个不可读字符"\n"
                // A line that fails to decrypt adds an empty string, but its bytes are still
                // counted, so it is skipped rather than retried.
                result.append(getDecrypt(tempString));
            }
            return result.toString();
        } catch (IOException e) {
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e1) {
                }
            }
        }
        return null;
    }

    private static String getDecrypt(String tempString) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        byte[] key = "AES_KEY_16_BYTES".getBytes();
        aes.setKeyValue(key);
        try {
            String decrypt = aes.decrypt(tempString);
            return decrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void uploadLog(File file) {
        int offset = PreferencesUtil.getInt(LOG_INDEX);
        long fileSize = file.length();
        int[] lineSize = new int[1];
        while (offset < fileSize) {
            String data = readFileByLine(file, offset, lineSize);
            // A failed read stops without deleting; an empty read stops the loop, and the file is
            // then treated as finished and deleted.
            if (data == null) {
                mStart = false;
                return;
            }
            // A page where every line failed to decrypt also comes out empty here.
            if (TextUtils.isEmpty(data)) break;
            for (int i = 0; i < mTryTime; i++) {
                tryUploadLog(data);
                // A timed-out attempt leaves mSuccess false on the new latch, so it is retried
                // like a reported failure.
                if (mCountLatch.isSuccess()) break;
            }
            if (!mCountLatch.isSuccess()) {
                mStart = false;
                return;
            }
            L.d(TAG, data);
            // The offset is saved only after a successful upload, so an interrupted run resends at
            // most the current page.
            offset += lineSize[0];
            PreferencesUtil.set(LOG_INDEX, offset);
            //上传下一页
            if (!canUpload()) {
                mStart = false;
                return;
            }
        }
        uploadFinish(file);
    }

    /**
     * Removing the key keeps a new file at the same path from resuming at the old offset.
     */
    private void uploadFinish(File file) {
        FileUtil.deleteFileSafely(file);
        PreferencesUtil.remove(LOG_INDEX);
        mStart = false;
    }

    private void tryUploadLog(String data) {
        mCountLatch = new LogCountDownLatch(1);
        try {
            if (mUploadObject) {
                uploadLog1(data);
            } else {
                uploadLog(data);
            }
            // Returns once the callback or cancelUpload counts down, or after 100 seconds; an
            // interrupt ends the attempt with whatever mSuccess holds.
            mCountLatch.await(100, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only error code "103" counts as a failed upload; any other failure goes to onSuccess and the
     * page counts as sent.
     */
    private void uploadLog(String data) {
        mCommonBusiness.updateLog(data, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (TextUtils.equals(bizResponse.getErrorCode(), "103")) {
                    mCountLatch.setSuccess(false);
                    mCountLatch.countDown();
                } else onSuccess(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(true);
                mCountLatch.countDown();
            }
        });
    }

    /**
     * Used when mUploadObject is set; here every failure counts as failed.
     */
    private void uploadLog1(String data) {
        L.d(TAG, "uploadLog");
        mCommonBusiness.updateLog1(data, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(false);
                mCountLatch.countDown();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(true);
                mCountLatch.countDown();
            }
        });
    }

    @Override
    public void startUpload() {

        File file = new File(mPath);
        L.d(TAG, "startUpload: " + mPath + " size: " + file.length());
        // Does nothing if an upload is already running, the file is missing, or Wi-Fi is required
        // but absent.
        if (mStart || !canUpload() || !file.exists()) return;
        mStart = true;
        mCommonBusiness = new CommonBusiness();
        uploadLog(file);
    }

    private boolean canUpload() {
        boolean fileExists = FileUtil.isExists(mPath);
        return fileExists && (!mOnlyWifiUpload || NetworkUtil.isWifiConnected(mContext));
    }

    @Override
    public void cancelUpload() {
        mStart = false;
        if (mCommonBusiness != null) mCommonBusiness.onDestroy();
        // Lets a thread waiting in tryUploadLog return before its timeout.
        if (mCountLatch != null) mCountLatch.countDown();
    }

    /**
     * 通过继承CountDownLatch类是为了blocking客户端,
     * 直到超时或收到上传结果
     */
    public static class LogCountDownLatch extends CountDownLatch {

        private boolean mSuccess;

        public LogCountDownLatch(int count) {
            super(count);
        }

        /**
         * Counts down to zero, so any waiter is released whatever the initial count was.
         */
        public void onDestroy() {
            while (0 < getCount()) {
                countDown();
            }
        }


        public boolean isSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            mSuccess = success;
        }
    }
}
