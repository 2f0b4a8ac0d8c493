/*
 * Declares the speech engine calls exposed by EasrFactory.makeJni. The proxy handler forwards each
 * call by name and parameter types to a public static method of easrNativeJni, so any method added
 * or changed here needs an identical counterpart there, or the call fails. Related calls share a
 * name part such as License, VAD, AudioSeg, APM, AEC, KWS or WakeUp, and each return value comes
 * straight from the native method.
 */
package com.baidu.nuomispeech.easr;

import android.content.Context;

public interface EasrNativeJniInterface {
    /**
     * Named outcome codes, implicitly public static final: zero is VERIFY_OK, the failure and
     * expiry codes are negative, and VERIFY_TEST_LICENSE_OK_PREFIX is the only positive one.
     */
    int VERIFY_OK = 0;
    int VERIFY_LICENSE_FAIL_1 = -1;
    int VERIFY_LICENSE_FAIL_PACKAGE_NAME = -2;
    int VERIFY_LICENSE_FAIL_SIGNATURE = -3;
    int VERIFY_LICENSE_FAIL_CUID = -4;
    int VERIFY_LICENSE_EXPIRED = -5;
    int VERIFY_LICENSE_WILL_EXPIRED = -6;
    int VERIFY_LICENSE_FAIL_7 = -7;
    int VERIFY_TEST_LICENSE_OK_PREFIX = 1000;
    int VERIFY_TEST_LICENSE_EXPIRED = -10;
    int VerifyLicense(Context context, String first, String second, byte[] data,
					  int length, byte[] extra, String third);

    boolean GetLicenseFlag();
    int GetLicense(Context context, String first, String second, String
            third, String fourth);

    int SetLicenseFlag(boolean flag);

    int GetTestAuthorize();

    int GetDate(String value);

    boolean CheckMD5(String value);

    int LoadRes(String first, String second, String third, String fourth);
    String ExtProcess(String first, String second);

    boolean ExistFile(String path);

    int Initial(String first, String second, String third, String fourth, boolean flag);

    int ReadLM(String first, String second, boolean flag);

    /**
     * Under EasrFactory.DEBUG_SAVE_PCM, this call or any other method whose name contains Free
     * closes the shared PCM dump stream.
     */
    int Free();

    int ReadSlot(String value);

    int ReadSlotLink(String value);

    int BuildNet(int index, String value);

    int ReadCmdFile(String path);
    String ChangeWordToNumber(String text);

    int SetTimeLogFile(String path);

    int SetLogLevel(int level);

    int InitialDecoder(int first, int second, int third, double value);

    int SetParam(int index, int key, float value);

    int ResetDecoder(int index);

    int SetCurrNetTreeID(int first, int second, int third);

    int InitialMem();

    int WakeUpReset();

    int WakeUpFree();

    String GetImmeSentence(int index);
    String DecodeAlways(int index, short[] buffer, int sampleSize, boolean isLast);

    int GetImmeSentenceCmdWord(String text, byte[][] words, int size);
    int GetPyED(String x, String y);
    int GetStateED(String x, String y, int value);


    int InitialVAD(int index, float first, float second);

    int SetSampleRateMode(int mode);

    int ResetVAD(int index);

    int VADDetect(int index, short[] buffer, int sampleSize, boolean isLast);

    int AudioSegInitial(String path, int value);

    int AudioSegReset();

    int AudioSegFree();

    int GetVadSt(int index);

    int GetVadEd(int index);

    int SetVADEndCut(int index, boolean flag);


    String AudioSegDetect(short[] buffer, int sampleSize, boolean isLast);

    String AudioSegDetectWithPause(short[] buffer, int sampleSize, boolean isLast);

    int KWSInitial(String first, String second, String third, int value);


    int GetVersion();

    int APMInitial(String path);

    int APMReset();

    int APMFree();

    int TDEProcess(short[] first, short[] second, int length, String text);


    int APMProcess(short[] first, short[] second,
                   int length, boolean flag, short[] output);

    int AECInit();

    int AECExit();
    int AECReset();

    int AECProcess(short[] first, short[] second, short[] output, int length);
    int KWSSetParam(int key, float value);

    int KWSReset(int[] values, int length);

    int KWSFree();

    int KWSDecode(short[] buffer, int sampleSize, byte[] result, boolean isLast);
    /**
     * Under EasrFactory.DEBUG_SAVE_PCM, this call opens a new PCM dump file, which later
     * WakeUpDecode calls write to.
     */
    int WakeUpInitial(String first, String second, int value);
    /**
     * Logged at WARNING rather than INFO; with the PCM dump on, the handler writes
     * buffer[0..sampleSize), so sampleSize must not exceed buffer.length.
     */
    int WakeUpDecode(short[] buffer, int sampleSize, byte[][] words, int length, boolean isLast);
    int WakeUpDecodeByte(byte[] buffer, int sampleSize, byte[][] words, int length, boolean isLast);
    int BuildSlot(String key, int length);
    int Decode(int index, short[] buffer, int sampleSize, byte[][] segs, int decodeMode, boolean isLast);
    int Fep(int index, short[] buffer, int sampleSize, boolean isLast);
    int Rec(int index, byte[][] segs, int length);
}
