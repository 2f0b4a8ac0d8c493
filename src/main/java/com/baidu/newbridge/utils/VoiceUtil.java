/*
 * Helpers for voice recordings. toWavStream puts a standard 44-byte RIFF/WAVE header in front of
 * raw 16-bit PCM bytes and returns the whole as a stream. generateVoiceToken encrypts a file name
 * plus the current time using TripleDesCipher and the application key.
 */
package com.baidu.newbridge.utils;

import android.util.Log;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.utils.crypto.TripleDesCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VoiceUtil {
    /**
     * 音频编码结束后的数据，加入wav头部信息
     *
     * @param output             音频数据
     * @param totalAudioLen      音频数据总字节数
     * @param longSampleRate     采样率
     * @param channels           通道数量
     * @return 完整的wav
     * @throws IOException
     */
    public static ByteArrayInputStream toWavStream(ByteArrayOutputStream output, long totalAudioLen,
                                            long longSampleRate, int channels)
            throws IOException {
        byte[] data =new byte[44];
        // The RIFF chunk size counts everything after the first 8 bytes: the remaining 36 header
        // bytes plus the audio.
        long totalDataLen = totalAudioLen + 36;
        // Bytes per second for 16-bit samples; for example 16000 Hz mono gives 16 * 16000 * 1 / 8
        // = 32000.
        long byteRate = 16 * longSampleRate * channels / 8;
        data[0] = 'R'; // RIFF
        data[1] = 'I';
        data[2] = 'F';
        data[3] = 'F';
        // Multi-byte header fields are little-endian, lowest byte first; values wider than 32 bits
        // are cut to their low four bytes.
        data[4] = (byte) (totalDataLen & 0xff);
        data[5] = (byte) ((totalDataLen >> 8) & 0xff);
        data[6] = (byte) ((totalDataLen >> 16) & 0xff);
        data[7] = (byte) ((totalDataLen >> 24) & 0xff);
        data[8] = 'W';//WAVE
        data[9] = 'A';
        data[10] = 'V';
        data[11] = 'E';
        data[12] = 'f'; // 'fmt '
        data[13] = 'm';
        data[14] = 't';
        data[15] = ' ';
        data[16] = 16; // 4 bytes: size of 'fmt ' chunk
        data[17] = 0;
        data[18] = 0;
        data[19] = 0;
        data[20] = 1; // format = 1
        data[21] = 0;
        data[22] = (byte) channels;
        data[23] = 0;
        data[24] = (byte) (longSampleRate & 0xff);
        data[25] = (byte) ((longSampleRate >> 8) & 0xff);
        data[26] = (byte) ((longSampleRate >> 16) & 0xff);
        data[27] = (byte) ((longSampleRate >> 24) & 0xff);
        data[28] = (byte) (byteRate & 0xff);
        data[29] = (byte) ((byteRate >> 8) & 0xff);
        data[30] = (byte) ((byteRate >> 16) & 0xff);
        data[31] = (byte) ((byteRate >> 24) & 0xff);
        // Bytes per sample frame, 2 per channel, so stereo gives 4.
        data[32] = (byte) (channels * 16 / 8); // block align
        data[33] = 0;
        data[34] = 16; // bits per sample
        data[35] = 0;
        data[36] = 'd';
        data[37] = 'a';
        data[38] = 't';
        data[39] = 'a';
        data[40] = (byte) (totalAudioLen & 0xff);
        data[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        data[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        data[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        // The header fills bytes 0 to 43 and the audio follows unchanged; the data size field is
        // totalAudioLen as given, not output's length.
        byte[] result = new byte[output.size() + 44];
        System.arraycopy(data,0,result,0,44);
        System.arraycopy(output.toByteArray(),0,result,44,output.size());
        LogUtil.i("voice","data len :"+output.size()+" new data len "+result.length);
        return new ByteArrayInputStream(result);
    }

    public static String generateVoiceToken(String fileName) {
        String token = null;
        if(StringUtils.isNotBlank(fileName)) {
            // The plain text is the name, '#', and the Unix time in whole seconds; blank names and
            // encryption failures both return null.
            String oriFilename = fileName + "#" + (System.currentTimeMillis()/1000);
            try {
                token = TripleDesCipher.encryptText(BridgeApplication.appKey, oriFilename);
                Log.i("VoiceUtil", "getToken " + oriFilename);
            } catch (Exception e) {
                LogUtil.e("VoiceUtil", "get voice token failed fileName:" + fileName + " oriFilename:" + oriFilename, e);
            }
        }
        return token;
    }
}
