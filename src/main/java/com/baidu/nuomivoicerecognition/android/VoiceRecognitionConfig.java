/*
 * Gathers speech recognition settings in two places: an Android Intent of extras and a growing
 * string of "--" style engine arguments in argsBuilder. Setters write into one or both. getIntent
 * finishes the job: it picks the VAD extra from vadEnabled, vad_version and the prop extra, then
 * attaches the argument string as "args". getPid and getProtocol derive numeric ids from speech
 * mode, language, resource type, the NLU flag and the text. Order of calls matters:
 * setResourceType computes the protocol at call time, and argsBuilder only grows, so repeated
 * setters append repeated flags. Several legacy methods always throw.
 */
package com.baidu.nuomivoicerecognition.android;

import android.content.Intent;
import android.media.AudioRecord;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音识别的配置参数类
 */
public class VoiceRecognitionConfig {
    private static final String TAG = "VoiceRecognitionConfig";
    public static final String LANGUAGE_ENGLISH = "en-GB";
    public static final String NLU_ENABLE = "enable";
    public static final String NLU_DISABLE = "disable";
    public static final String VAD_TOUCH = "touch";
    public static final String VAD_DISABLE = "disable";
    public static final String VAD_ENABLE = "enable";
    public static final String LANGUAGE_CHINESE = "cmn-Hans-CN";
    public static final String LANGUAGE_SICHUAN = "sichuan-Hans-CN";
    public static final String LANGUAGE_CANTONESE = "yue-Hans-CN";
    public static final String VAD_SEARCH = "search";
    public static final String VAD_INPUT = "input";
    public static final String VAD_DISABLE_ONLY_LOCAL = "disable_only_local";
    private static final String EXTRA_OFFLINE_LM_RES_FILE_PATH = "lm-res-file-path";
    private static final String EXTRA_OFFLINE_SLOT_DATA = "slot-data";
    private static final String EXTRA_OFFLINE_SLOT_APP = "app";
    private static final String EXTRA_OFFLINE_SLOT_ARTIST = "artist";
    private static final String EXTRA_OFFLINE_SLOT_NAME = "name";
    private static final String EXTRA_OFFLINE_SLOT_SONG = "song";
    private static final String EXTRA_OFFLINE_SLOT_USERCOMMAND = "usercommand";
    private static final String EXTRA_OFFLINE_ASR_BASE_FILE_PATH = "asr-base-file-path";
    /**
     * Stored as a boolean: disablePunctuation puts true and enablePunctuation puts false, and
     * whichever runs last wins.
     */
    private static final String EXTRA_PUNCTUATION = "disable-punctuation";
    private static final String EXTRA_VAD = "vad";
    private static final String EXTRA_PROP = "prop";
    private static final String EXTRA_LICENSE_FILE_PATH = "license-file-path";
    private static final String EXTRA_INFILE = "infile";
    private static final String EXTRA_OUTFILE = "outfile";
    private static final String EXTRA_CONTACT = "contact";
    private static final String EXTRA_NLU = "nlu";
    private static final String EXTRA_SAMPLE = "sample";
    private static final String EXTRA_LANGUAGE = "language";
    private static final String EXTRA_CITY_ID = "city_id";
    private static final String EXTRA_SOUND_END = "sound_end";
    private static final String EXTRA_SOUND_ERROR = "sound_error";
    private static final String EXTRA_SOUND_SUCCESS = "sound_success";
    private static final String EXTRA_SOUND_START = "sound_start";
    private static final String EXTRA_SOUND_CANCEL = "sound_cancel";
    /**
     * 录音码率
     * 8k
     */
    public static final int SAMPLE_RATE_8K = 8000;
    /**
     * 录音码率
     * 16k
     */
    public static final int SAMPLE_RATE_16K = 16000;
    /**
     * 单句模式
     */
    public static final int SPEECHMODE_SINGLE_SENTENCE = 0;
    /**
     * 多句模式
     */
    public static final int SPEECHMODE_MULTIPLE_SENTENCE = 1;
    /**
     * mfe 本地VAD库
     */
    public static final int MFE_VAD_LIB = 1;
    /**
     * lw 本地VAD库
     */
    public static final int LW_VAD_LIB = 2;
    /**
     * 无本地vad
     */
    public static final int NO_VAD_LIB = 3;

    /**
     * 使用MFE
     */
    public static final int MFE_IS_VAD = 1;
    /**
     * 不使用MFE
     */
    public static final int MFE_NO_VAD = 0;
    /**
     * 使用压缩
     */
    public static final int MFE_IS_COMPRESS = 1;
    /**
     * 不使用压缩
     */
    public static final int MFE_NO_COMPRESS = 0;
    /**
     * nlu支持
     */
    public static final int RESOURCE_TYPE_NLU = 1;

    /**
     * 无
     */
    public static final int RESOURCE_TYPE_NONE = 0;

    /**
     * 多句(m+1)英文
     */
    public static final int RESOURCE_TYPE_WISE = 2;

    /**
     * 多句带语意(m+1)英文
     */
    public static final int RESOURCE_TYPE_WISE_NLU = 3;
    /**
     * 单句
     */
    public static final int RESOURCE_TYPE_POST = 4;

    /**
     * 初始值，表示尚未设置增量包类型
     */
    int RESOURCE_TYPE_INIT = 10000;

    /**
     * McpProduct.DA
     */
    public static final int RESOURCE_TYPE_AUDIO_DA = 8;

    /**
     * McpProduct.CHAT
     */
    public static final int RESOURCE_TYPE_TALK = 9;

    /**
     * 进入音乐模式
     */
    public static final int PROP_MUSIC = 10001;
    /**
     * 进入应用模式
     */
    public static final int PROP_APP = 10003;
    /**
     * 进入网页模式
     */
    public static final int PROP_WEB = 10004;
    /**
     * 进入歌曲模式
     */
    public static final int PROP_SONG = 10009;
    /**
     * 进入市正常搜索模式
     */
    public static final int PROP_SEARCH = 10005;
    /**
     * 进入汽车模式
     */
    public static final int PROP_CAR = 10053;
    /**
     * 进入美食模式
     */
    public static final int PROP_CATERING = 10054;
    /**
     *  进入金融模式
     */
    public static final int PROP_FINANCE = 10055;
    /**
     *  进入游戏模式
     */
    public static final int PROP_GAME = 10056;
    /**
     * 进入医疗模式
     */
    public static final int PROP_MEDICAL = 10052;
    /**
     * 进入出行模式
     */
    public static final int PROP_MAP = 10060;
    /**
     * 进入菜谱模式
     */
    public static final int PROP_RECIPES = 10057;
    /**
     * 进入购物模式
     */
    public static final int PROP_SHOPPING = 10006;
    /**
     * 进入视频模式
     */
    public static final int PROP_VIDEO = 10002;
    /**
     * 进入手机模式
     */
    public static final int PROP_PHONE = 10008;
    /**
     * 进入健康模式
     */
    public static final int PROP_HEALTH = 10007;
    /**
     * 进入助手模式
     */
    public static final int PROP_ASSISTANT = 10058;
    /**
     * 进入输入模式
     */
    public static final int PROP_INPUT = 20000;


    /**
     * 默认采样率
     */
    int sampleRate = SAMPLE_RATE_8K;

    /**
     * 开始提示音音频
     */
    int beginSoundResource;
    /**
     * 结束提示音音频
     */
    int endSoundResource;


    /**
     * token
     */
    String token;


    /**
     * 语音识别token
     */
    String mToken;


    /**
     * 语音识别参数
     */
    String mParam;




    /**
     * 统计信息
     */
    String statisticInfo;
    /**
     * 统计信息
     */
    String mStatistics;

    /**
     * 录音文件输出目录
     */
    String mDebugExportDirectory;

    /**
     * 模式设定，设置长句/短句
     */
    int speechMode = SPEECHMODE_MULTIPLE_SENTENCE;

    /**
     * 本地VAD库版本
     */
    int vad_version = MFE_VAD_LIB;

    /**
     * 是否使用了vad库，"enable"为开启vad库
     */
    String mEnableVAD = VAD_ENABLE;
    /**
     * 是否使用完的VAD功能
     */
    boolean vadEnabled = true;

    @Deprecated
    public Integer mAudioSource;

    /**
     * 是否使用了压缩，1 mfe 使用了压缩，0 mfe 为未使用压缩
     */
    int mEnableCompress = MFE_IS_COMPRESS;

    /**
     * 所需增量包类型
     */
    int mResourceType = RESOURCE_TYPE_INIT;

    /**
     * Fallback that getProtocol copies into mResourceType while that is still RESOURCE_TYPE_INIT.
     * setSpeechMode sets it to RESOURCE_TYPE_NONE or RESOURCE_TYPE_POST. If it is never changed it
     * stays at RESOURCE_TYPE_INIT, which falls through to the default protocol 101.
     */
    int resourceTypeDefault = RESOURCE_TYPE_INIT;





    /**
     * 识别服务 URL
     */
    private String inputUrl = Constants.sInputUrl;

    /**
     * 自定义 ID
     */
    private int mCustomizeID = -1;

    /**
     * 属性设定,对应service.prop，按照引导将属性跟场景进行关联。
     */
    ArrayList<Integer> mProp = new ArrayList<>();

    /**
     * 附加信息文本，非空时影响协议号的选择
     */
    String mText = "";

    /**
     * 是否开启录音提示音，默认为不开启
     */
    boolean isBegineSoundEnabled = false;

    /**
     * 是否开启结束录音提示音
     */
    boolean isEndSoundEnabled = false;

    /**
     * 是否计算语音音量，默认计算
     */
    boolean isToComputeVoicePower = true;

    /**
     * 是否使用默认的录音源， 默认使用默认录音源
     */
    boolean useDefaultAudioSource = true;

    /**
     * 是否使用nlu引擎，默认为不开启nlu
     */
    boolean needNLU = false;

    /**
     * 语种，默认为中文语种
     */
    String mLanguage = LANGUAGE_CHINESE;

    /**
     * 是否切换为KEEP ALIVE
     */
    boolean mIsSQ = false;
    /**
     *  mIsSQ = false && 多句   场景下,一句模式
     */
    boolean mEnableSingleSN = true;

    /**
     * 高优化 从服务端返回热词
     */
    boolean mUsePtcList = false;


    /**
     * 协议号，默认vcr输入
     */
    int mProtocol = Constants.PROTOCOL_VERSION_INPUT;

    /**
     * service.txt配置内容的补充部分的内容
     */
    HashMap<String, String> mParamMap = new HashMap<>();
    /**
     * 允许用户自定义service.txt部分配置内容
     */
    ArrayList<String> mAllowParamList = new ArrayList<>();


    /**
     * 是否使用外部录音源
     */
    boolean mUseExternalRecord = false;

    /**
     * 城市ID最小值
     */
    public static final int CITYID_MIN = 1;
    /**
     * 城市ID最大值
     */
    public static final int CITYID_MAX = 10000;

    private static String fileName = "";

    String filename;

    /**
     * 产品ID，-1 表示按模式和语种选择
     */
    int productId;

    String mLightAppParam;

    String fixAppName;

    AudioRecord mMockRecord;

    /**
     * 传给识别引擎的参数
     */
    StringBuilder argsBuilder;

    /**
     * Always throws, so callers cannot use it to read a file name.
     */
    @Deprecated
    public static String getFileName() throws Exception {
        throw new Exception("The new version sdk do not surpport this method any more");
    }

    @Deprecated
    private void initAllowParamList() throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    /**
     * A product id of -1 makes getPid choose the id from the speech mode and the language.
     */
    public VoiceRecognitionConfig() {
        this(-1);
    }

    /**
     * Both argsBuilder and intent must exist before any setter runs, because the setters write to
     * them without null checks. The intent field is declared further down the class but is
     * assigned here.
     */
    public VoiceRecognitionConfig(int productId) {
        this.productId = productId;
        argsBuilder = new StringBuilder();
        intent = new Intent();
    }

    /**
     * Replaces only the Intent. argsBuilder and fields such as mLanguage, sampleRate and needNLU
     * keep their values, so getPid, getProtocol and the "args" extra are unchanged. Extras set
     * earlier, such as the sample rate, are dropped.
     */
    public void clear() {
        intent = new Intent();
    }

    // close single shot service mode
    void closeSingleSN() {
        mEnableSingleSN = false;
    }

    public void disableNLU() {
        // Sets both the extra and needNLU. needNLU matters to getProtocol only while the resource
        // type is still unresolved.
        this.intent.putExtra(EXTRA_NLU, NLU_DISABLE);
        this.needNLU = false;
    }

    /**
     * 最终的语音识别不打印标点
     */
    public void disablePunctuation() {
        this.intent.putExtra(EXTRA_PUNCTUATION, true);
    }

    /**
     * 指定语音开始提示音
     */
    public void enableBeginSoundEffect(int resID) {
        // Writes only the intent extra; the beginSoundResource field is left untouched.
        this.intent.putExtra(EXTRA_SOUND_START, resID);
    }

    public void enableContacts() {
        this.intent.putExtra(EXTRA_CONTACT, true);
    }

    /**
     * 指定语音结束提示音
     */
    public void enableEndSoundEffect(int resID) {
        this.intent.putExtra(EXTRA_SOUND_END, resID);
    }

    @Deprecated
    public void enableExtenalRecord() throws Exception {
        // Always throws; use setUseDefaultAudioSource(false) to switch the infile extra to the
        // external source.
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    public void enableNLU() {
        // If no resource type was set explicitly, getProtocol then resolves to
        // RESOURCE_TYPE_WISE_NLU, giving protocol 305, or 304 when mText is non-empty.
        this.intent.putExtra(EXTRA_NLU, NLU_ENABLE);
        this.needNLU = true;
    }

    /**
     * 最终的语音识别打印标点
     */
    public void enablePunctuation() {
        this.intent.putExtra(EXTRA_PUNCTUATION, false);
    }

    /**
     * 是否实时计算音频强度，默认计算
     */
    public void enableVoicePower(boolean is) {
        // Only sets the field; no intent extra or engine argument is written.
        this.isToComputeVoicePower = is;
    }

    String getAccessToken() {
        // setAccessToken does not assign this field; it appends the token to argsBuilder instead.
        return this.token;
    }

    @Deprecated
    public String getExportDirectroyName() throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    private Intent intent;

    /**
     * May be called repeatedly. Each call overwrites the "vad" and "args" extras on the same
     * Intent.
     */
    public Intent getIntent() {
        if (vadEnabled) {
            // Version 2 (LW_VAD_LIB) is rejected with IllegalArgumentException. So
            // setVad_version(LW_VAD_LIB) makes this method throw whenever VAD is enabled.
            if (2 == vad_version) {
                throw new IllegalArgumentException(
                        "The new version sdk does not surpport this argument any more");
            } else if (3 == vad_version) {
                // Version 3 (NO_VAD_LIB) uses touch mode, the same as disabling VAD.
                this.intent.putExtra(EXTRA_VAD, VAD_TOUCH);
            } else if (1 == vad_version) {
                // setProp(int) stores an Integer and setProp(int[]) stores a comma-joined String,
                // so both types are handled below. The hasExtra check avoids calling getExtras()
                // when no prop was ever set.
                Object propObj = this.intent.hasExtra(EXTRA_PROP) ? this.intent.getExtras().get(EXTRA_PROP) : null;
                if (propObj instanceof String) {
                    // Substring test on the joined list: "10001,20000" gives input and
                    // "10001,10005" gives search.
                    if (((String)propObj).contains("20000")) {
                        this.intent.putExtra(EXTRA_VAD, VAD_INPUT);
                    } else {
                        this.intent.putExtra(EXTRA_VAD, VAD_SEARCH);
                    }
                } else if (propObj instanceof Integer) {
                    // 20000 is the value of PROP_INPUT.
                    if (((Integer)propObj).intValue() == 20000) {
                        this.intent.putExtra(EXTRA_VAD, VAD_INPUT);
                    } else {
                        this.intent.putExtra(EXTRA_VAD, VAD_SEARCH);
                    }
                } else {
                    // With no prop set, MFE defaults to input mode.
                    this.intent.putExtra(EXTRA_VAD, VAD_INPUT);
                }

            } else {
                // Any other vad_version value, such as 0, also falls back to input mode.
                this.intent.putExtra(EXTRA_VAD, VAD_INPUT);
            }
        } else { // when not use built-in vad, will never use vad library
            // Reached after setmEnableVAD(false), or after setEnableVAD with anything other than
            // "enable". vad_version is ignored here.
            this.intent.putExtra(EXTRA_VAD, VAD_TOUCH);
        }
        // the access token is masked before logging
        Log.d(TAG, "argsBuilder = " + argsBuilder.toString().replaceAll("(--decoder-server\\.tok )\\S+", "$1***"));
        // The default decoder flag is appended to the local copy, not to argsBuilder, so repeated
        // getIntent calls do not stack it.
        String tmp = argsBuilder.toString();
        if (!tmp.contains("basic.decoder")) {
            tmp += " --basic.decoder 0 ";
        }
        // After the step above tmp is never empty, so the "args" extra is always written.
        if (tmp != null && !tmp.equals("")) {
            this.intent.putExtra("args", tmp);
        }

        // Returns the live Intent rather than a copy, so later setter calls change the object the
        // caller holds.
        return this.intent;

    }

    /**
     * A productId other than -1 wins outright. Otherwise single-sentence mode maps each known
     * language to its own id and an unknown language to the search id. Multi-sentence mode maps
     * Chinese and unknown languages to the input id. With the defaults (multi-sentence,
     * LANGUAGE_CHINESE) the result is Constants.PRODUCT_ID_OPEN_SDK_INPUT. A speechMode other than
     * 0 or 1 returns -1.
     */
    int getPid() {
        int pid = -1;
        if (this.productId == -1) {
            if (this.speechMode == SPEECHMODE_SINGLE_SENTENCE) {
                // This reads the mLanguage field, which setLanguage sets along with the intent
                // extra.
                if (this.mLanguage.equals(LANGUAGE_CHINESE)) {
                    pid = Constants.productID;
                } else if (this.mLanguage.equals(LANGUAGE_SICHUAN)) {
                    pid = 1836;
                } else if(this.mLanguage.equals(LANGUAGE_CANTONESE)) {
                    pid = 1636;
                } else if (this.mLanguage.equals(LANGUAGE_ENGLISH)) {
                    pid = 1736;
                } else {
                    pid = Constants.PRODUCT_ID_OPEN_SDK_SEARCH;
                }
            } else if (this.speechMode == SPEECHMODE_MULTIPLE_SENTENCE) {
                if (this.mLanguage.equals(LANGUAGE_CHINESE)) {
                    pid = Constants.PRODUCT_ID_OPEN_SDK_INPUT;
                } else if(this.mLanguage.equals(LANGUAGE_SICHUAN)){
                    pid = 1837;
                } else if(this.mLanguage.equals(LANGUAGE_CANTONESE)){
                    pid = 1637;
                } else if (this.mLanguage.equals(LANGUAGE_ENGLISH)) {
                    pid = 1737;
                } else {
                    pid = Constants.PRODUCT_ID_OPEN_SDK_INPUT;
                }
            }
        } else {
            pid = this.productId;
        }

        return pid;
    }

    /**
     * Resolves mResourceType lazily and keeps the result. After the first call, later enableNLU or
     * setSpeechMode calls no longer change the protocol unless setResourceType is called again.
     * Example: multi-sentence default POST plus enableNLU gives WISE_NLU, which yields 305 with
     * empty text.
     */
    int getProtocol() {
        int protocol = 0;
        if (mResourceType == RESOURCE_TYPE_INIT) {
            mResourceType = resourceTypeDefault;

            if (needNLU) {
                mResourceType = RESOURCE_TYPE_WISE_NLU;
            }
        }

        // protocol numbers understood by the decoder server
        switch (mResourceType) {
            case RESOURCE_TYPE_NONE:
                protocol = 1;
                break;
            case RESOURCE_TYPE_NLU:
                // A non-null, non-empty mText selects the with-text variant; an empty string
                // counts as no text.
                protocol = (mText != null && mText.length() > 0) ? 304
                        : 303;
                break;
            case RESOURCE_TYPE_WISE:
                protocol = (mText != null && mText.length() > 0) ? 301
                        : 300;
                break;
            case RESOURCE_TYPE_WISE_NLU:
                // Here text selects 304, the same number as the NLU case with text.
                protocol = (mText != null && mText.length() > 0) ? 304
                        : 305;
                break;
            case RESOURCE_TYPE_POST:
                protocol = 101;
                break;
            case RESOURCE_TYPE_TALK:
                protocol = 306;
                break;
            case RESOURCE_TYPE_AUDIO_DA:
                protocol = 302;
                break;
            // Covers RESOURCE_TYPE_INIT (when resourceTypeDefault was never changed) and any
            // unknown value.
            default:
                protocol = 101;

        }

        // Overwrites the constructor default Constants.PROTOCOL_VERSION_INPUT.
        this.mProtocol = protocol;

        return this.mProtocol;
    }

    /**
     * 获得采样率
     */
    public int getSampleRate() {
        return this.sampleRate;
    }

    String getServerUrl() {
        return inputUrl;
    }

    @Deprecated
    boolean isUseBlueThooth() throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    /**
     * 传递已经有的token
     */
    public void setAccessToken(String accessToken) {
        // Appends on every call, so two calls leave two tok flags in the arguments. getIntent
        // masks the value before logging.
        argsBuilder.append(" --decoder-server.tok " + accessToken);
    }

    public void setEnableVAD(String enablevad) {
        // Only the exact string "enable" turns VAD on. null, "touch", "disable" and
        // VAD_DISABLE_ONLY_LOCAL all turn it off.
        if (VAD_ENABLE.equals(enablevad)) {
            this.setmEnableVAD(true);
        } else {
            this.setmEnableVAD(false);
        }
    }

    @Deprecated
    public void setFilename(String filename) throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    @Deprecated
    public void setFixApp(String fixAppName) throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    public void setInputUrl(String inputUrl) {
        // getServerUrl returns the latest URL, while argsBuilder keeps every URL that was ever
        // appended.
        this.inputUrl = inputUrl;
        argsBuilder.append(" --decoder-server.url " + this.inputUrl);
    }

    public void setLanguage(String language) {
        // The field drives getPid and the extra goes to the engine, so both must be set together.
        this.mLanguage = language;
        this.intent.putExtra(EXTRA_LANGUAGE, language);
    }

    @Deprecated
    public void setLightAppParam(String params) throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    @Deprecated
    public void setMockRecord(AudioRecord record) throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }


    public void setParam(String params) {
        argsBuilder.append(" --decoder-server.pam " + params);
    }
    /**
     * Builds the flag name from the key. For example, setParam("url", u) appends the same flag as
     * setInputUrl but leaves inputUrl unchanged.
     */
    public void setParam(String key, String value) {
        argsBuilder.append(" --decoder-server." + key + " " + value);
    }

    public void setProp(int id) {
        // Replaces any earlier prop, including a list from setProp(int[]).
        this.intent.putExtra(EXTRA_PROP, id);
    }

    /**
     * {10001, 10005} becomes "10001,10005". An empty array gives "", which getIntent treats as a
     * String without 20000 and so selects search.
     */
    public void setProp(int[] ids) {
        String prop = "";
        for (int i = 0; i < ids.length; i++) {
            if (i == 0) {
                prop += "" + ids[i];
            } else {
                prop += ("," + ids[i]);
            }
        }
        this.intent.putExtra(EXTRA_PROP, prop);
    }

    /**
     * 设置增量包类型
     */
    public void setResourceType(int resourceType) {
        this.mResourceType = resourceType;
        // The protocol is computed and appended now, so setText, enableNLU and setSpeechMode must
        // come first for them to count. Passing RESOURCE_TYPE_INIT makes getProtocol resolve the
        // default.
        argsBuilder.append(" --decoder-server.ptc " + getProtocol());
    }

    /**
     * 设置采样率
     */
    public void setSampleRate(int sampleRate) {
        // Any value other than 8000 or 16000 throws and leaves the previous rate and extra
        // unchanged.
        if (sampleRate != SAMPLE_RATE_8K && sampleRate != SAMPLE_RATE_16K) {
            throw new IllegalArgumentException(
                    "the sample rate can only be set to 8000 or 16000");
        }
        this.sampleRate = sampleRate;
        this.intent.putExtra(EXTRA_SAMPLE, this.sampleRate);
    }

    public void setSearchUrl(String inputUrl) {
        // Identical in effect to setInputUrl.
        this.inputUrl = inputUrl;
        argsBuilder.append(" --decoder-server.url " + this.inputUrl);
    }

    /**
     * 设置模式
     */
    public void setSpeechMode(int speechMode) {
        // Values other than 0 and 1 are stored but match neither branch, so no flag is appended
        // and resourceTypeDefault is unchanged. getPid then returns -1 when productId is -1.
        this.speechMode = speechMode;
        if (this.speechMode == VoiceRecognitionConfig.SPEECHMODE_SINGLE_SENTENCE) {
            resourceTypeDefault = RESOURCE_TYPE_NONE;
            argsBuilder.append(" --vad-mfe.params-10 0");
        } else if(this.speechMode == VoiceRecognitionConfig.SPEECHMODE_MULTIPLE_SENTENCE){
            resourceTypeDefault = RESOURCE_TYPE_POST;
            argsBuilder.append(" --vad-mfe.params-10 1");
        }
    }

    @Deprecated
    public void setStatistics(String statistics) throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    public void setText(String text) {
        // Read by getProtocol for the NLU and WISE types. It must be set before setResourceType,
        // which computes the protocol at call time.
        this.mText = text;
    }

    @Deprecated
    public void setUseBlueTooth(boolean isUseBlueTooth) throws Exception {
        throw new Exception("The new version sdk does not surpport this method any more");
    }

    /**
     * 是否使用默认的录音源
     */
    public void setUseDefaultAudioSource(boolean useDefault) {
        this.useDefaultAudioSource = useDefault;
        if (!useDefault) {
            // 如果不使用默认的录音源，则说明使用的是外部录音源
            String source = "#" + VoiceRecognitionClient.class.getName()
                    + ".getExtSource()";
            // The infile extra names a static method reference on VoiceRecognitionClient as the
            // audio source. Passing true later resets it to an empty string.
            this.intent.putExtra(EXTRA_INFILE, source);
        } else {
            this.intent.putExtra(EXTRA_INFILE, "");
        }
    }

    public void setVad_version(int vad_version) {
        // Read only by getIntent, where 2 makes it throw and 3 selects touch mode.
        this.vad_version = vad_version;
    }

    public void setmCityid(int mCityid) {
        // Ids outside 1..10000 are replaced with 1; for example 0 and 20000 both store 1.
        if (mCityid < CITYID_MIN || mCityid > CITYID_MAX) {
            this.intent.putExtra(EXTRA_CITY_ID, 1);
        } else {
            this.intent.putExtra(EXTRA_CITY_ID, mCityid);
        }
    }

    /**
     * 本地压缩设置，已不再生效
     */
    public void setmEnableCompress(boolean mEnableCompress) throws Exception {
    }

    /**
     * 是否开启 vad
     */
    public void setmEnableVAD(boolean mEnableVAD) {
        // Read by getIntent; false forces touch mode whatever vad_version is.
        this.vadEnabled = mEnableVAD;
    }
}
