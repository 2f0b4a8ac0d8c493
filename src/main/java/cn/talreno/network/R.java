package cn.talreno.network;

/**
 * auto produce 
 *
 */
public final class R {
    /**
     * 默认的字符串资源
     *
     */
    public static final class string {
        /**
         * Action_settings
         */
        public static final int action_settings=2131296337;
        /**
         * App_name
         */
        public static final int app_name=2131296407;
        /**
         * ERR_NOUSER
         */
        public static final int err_nouser=2131296841;
        /**
         * ERR_PARAM
         */
        public static final int err_param=2131296842;
        /**
         * ERR_PWD
         */
        public static final int err_pwd=2131296843;
        /**
         * ERR_SIGN_FILE
         */
        public static final int err_sign_file=2131296844;
        /**
         * ERR_SIGN_PWD
         */
        public static final int err_sign_pwd=2131296845;
        /**
         * ERR_SIGN_PWD_UNKONW
         */
        public static final int err_sign_pwd_unkonw=2131296846;
        /**
         * ERR_UNKNOW
         */
        public static final int err_unknow=2131296847;
        /**
         * Hello_world
         */
        public static final int hello_world=2131297205;
    }
}
