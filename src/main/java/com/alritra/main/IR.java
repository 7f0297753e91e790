/*
 * Declares int resource identifiers as static final constants, grouped by resource type into
 * nested classes in the same shape as Android's generated R class. Nothing here runs: every value
 * is a literal written in this source, and because the fields are compile-time constants javac
 * copies them into any class that reads them. EnterActivity in this document uses R and name
 * lookups through getIdentifier rather than these fields.
 */
package com.alritra.main;

/**
 * Final and made only of static nested classes, so it works as a namespace; callers read fields
 * such as IR.string.app_name without needing an instance.
 */
public final class IR {
    /**
     * The public constructor allows instances, but an instance holds no state and exposes nothing
     * beyond Object.
     */
    public IR() {
    }

    /**
     * Empty, so any reference to an IR.style field fails to compile; styles must come from R or be
     * looked up by name.
     */
    public static final class style {
    }

    /**
     * String resource ids, listed in ascending numeric order with no duplicates though not
     * alphabetically by name. A new entry needs a value not already used here that matches what
     * the build assigns to that string, or a lookup through it reaches a different string or
     * throws Resources.NotFoundException.
     */
    public static final class string {
        /**
         * Because these are constant ints, editing a value here has no effect on already-compiled
         * callers until they are rebuilt.
         */
        public static final int JRTT_clientId = 2131558410;
        public static final int JRTT_clientSecret = 2131558411;
        public static final int TXWBAPPKEY = 2131558415;
        public static final int TXWBAPPSecret = 2131558416;
        public static final int TXWBAPPURL = 2131558417;
        public static final int TYMLD_secretKey = 2131558418;
        public static final int TY_secretKey = 2131558419;
        public static final int WBAPPKEY = 2131558421;
        public static final int WBAPPSecret = 2131558422;
        public static final int WBAPPURL = 2131558423;
        public static final int WXAPPID = 2131558424;
        public static final int WXAPPKEY = 2131558425;
        public static final int YiSdkPay_appID = 2131558426;
        public static final int YiSdkPay_channel = 2131558427;
        public static final int YiSdkPay_merID = 2131558428;
        public static final int adTrace_aid = 2131558456;
        public static final int adTrace_namespace = 2131558457;
        public static final int aipay_appID = 2131558548;
        public static final int aipay_appKey = 2131558549;
        /**
         * Nothing links this class to R, so IR.string.app_name and R.string.app_name name the same
         * resource only while their numeric values are equal.
         */
        public static final int app_name = 2131558567;
        public static final int chinaMobile_appID = 2131558575;
        public static final int chinaMobile_appKey = 2131558576;
        public static final int chinaMobile_secretKey = 2131558577;
        public static final int chinaMobile_tuyou_appID = 2131558578;
        public static final int chinaMobile_tuyou_appKey = 2131558579;
        public static final int chinaMobile_tuyou_secretKey = 2131558580;
        public static final int chinaUnicom_appID = 2131558581;
        public static final int chinaUnicom_company = 2131558582;
        public static final int chinaUnicom_cpid = 2131558583;
        public static final int chinaUnicom_gameName = 2131558584;
        public static final int chinaUnicom_prmCode = 2131558585;
        public static final int chinaUnicom_telephone = 2131558586;
        public static final int clear_state = 2131558587;
        public static final int close = 2131558588;
        public static final int common_protocal_content_3 = 2131558589;
        public static final int common_protocol_content_1 = 2131558590;
        public static final int common_protocol_content_2 = 2131558591;
        public static final int crashed = 2131558592;
        public static final int crashtitle = 2131558593;
        public static final int create_user = 2131558594;
        public static final int datacache = 2131558598;
        public static final int duoku_ProductKey = 2131558600;
        public static final int duoku_gameID = 2131558601;
        public static final int duoku_secret = 2131558602;
        public static final int feixin_appId = 2131558614;
        public static final int feixin_appKey = 2131558615;
        public static final int forceExit = 2131558623;
        public static final int get_log_failed = 2131558686;
        public static final int getting_log = 2131558687;
        public static final int hello_world = 2131558688;
        public static final int hideLocalAccount = 2131558689;
        public static final int huaWei_appId = 2131558690;
        public static final int huaWei_appKey = 2131558691;
        public static final int huaWei_payId = 2131558692;
        public static final int jd_appKey = 2131558694;
        public static final int laohu_URL = 2131558695;
        public static final int laohu_secretKey = 2131558696;
        public static final int lenovo_appID = 2131558697;
        public static final int lenovo_appKey = 2131558698;
        public static final int lenovodanji_appID = 2131558699;
        public static final int localversion = 2131558700;
        public static final int menu_settings = 2131558702;
        public static final int momo_appKey = 2131558706;
        public static final int momo_appSecriet = 2131558707;
        public static final int mz_appId = 2131558708;
        public static final int mz_appKey = 2131558709;
        public static final int nearme_appId = 2131558710;
        public static final int nearme_appKey = 2131558711;
        public static final int nearme_appSecret = 2131558712;
        public static final int net_error_tip = 2131558713;
        public static final int newYinHe_appID = 2131558715;
        public static final int newYinHe_clientID = 2131558716;
        public static final int noservice = 2131558719;
        public static final int pps_appId = 2131558727;
        public static final int pps_appKey = 2131558728;
        public static final int proj_project_id = 2131558729;
        public static final int protocol_url = 2131558730;
        public static final int report = 2131558731;
        public static final int screen_orientation = 2131558732;
        public static final int single_login = 2131558814;
        public static final int slogen1 = 2131558815;
        public static final int slogen2 = 2131558816;
        public static final int slogen3 = 2131558817;
        public static final int slogen4 = 2131558818;
        public static final int smbusinesscode = 2131558819;
        public static final int smfillincode = 2131558820;
        public static final int smgamecode = 2131558821;
        public static final int smphonenumber = 2131558822;
        public static final int smtop2 = 2131558823;
        public static final int starting_email = 2131558825;
        public static final int startup = 2131558826;
        public static final int third_with_single = 2131558828;
        public static final int title_activity_qqstart = 2131558829;
        public static final int alritra_all_sdk = 2131558830;
        public static final int alritra_appId = 2131558831;
        public static final int alritra_appKey = 2131558832;
        public static final int alritra_build_number = 2131558833;
        public static final int alritra_channelName = 2131558834;
        public static final int alritra_clientId = 2131558835;
        public static final int alritra_cloudId = 2131558836;
        public static final int alritra_gameId = 2131558837;
        public static final int alritra_gameName = 2131558838;
        public static final int alritra_login_lotteries = 2131558847;
        public static final int alritra_login_sdk = 2131558848;
        public static final int alritra_login_tips = 2131558849;
        public static final int alritra_main_channel = 2131558850;
        public static final int alritra_packageName = 2131558851;
        public static final int alritra_passwd_login = 2131558852;
        public static final int alritra_pay_properties = 2131558853;
        public static final int alritra_pay_sdk = 2131558854;
        public static final int alritra_product = 2131558855;
        public static final int alritra_subGameName = 2131558857;
        public static final int alritra_sub_channel = 2131558858;
        public static final int alritra_thirdLogin = 2131558859;
        public static final int alritra_third_exit = 2131558860;
        public static final int alritra_third_properties = 2131558861;
        public static final int alritra_versionName = 2131558862;
        public static final int alritra_version_number = 2131558863;
        public static final int ty_server_url = 2131558913;
        public static final int uc_appId = 2131558915;
        public static final int uc_cpId = 2131558916;
        public static final int uninstall_url = 2131558918;
        public static final int version = 2131558921;
        public static final int vivo_appId = 2131558922;
        public static final int wannew_appID = 2131558923;
        public static final int wannew_secretKey = 2131558924;
        public static final int weakChinaMobile_appID = 2131558925;
        public static final int weakChinaMobile_appKey = 2131558926;
        public static final int woStore_appID = 2131558927;
        public static final int woStore_channelId = 2131558928;
        public static final int woStore_company = 2131558929;
        public static final int woStore_cpCode = 2131558930;
        public static final int woStore_cpId = 2131558931;
        public static final int woStore_gameName = 2131558932;
        public static final int woStore_telephone = 2131558933;
        public static final int xiaomi_appID = 2131558934;
        public static final int xiaomi_appKey = 2131558935;
        public static final int xiaomidanji_appID = 2131558936;
        public static final int xiaomidanji_appKey = 2131558937;
        public static final int youku_appId = 2131558938;
        public static final int youku_appKey = 2131558939;
        public static final int youku_payKey = 2131558940;
        public static final int yy_appId = 2131558941;
        public static final int yy_appKey = 2131558942;
        public static final int yyh_appID = 2131558943;
        public static final int yyh_chnid = 2131558944;
        public static final int zhangyue_appId = 2131558945;
        public static final int zhangyue_merId = 2131558946;
        public static final int zhangyue_privateKey = 2131558947;
    }

    /**
     * Lists a single layout whose name matches the one EnterActivity inflates through
     * R.layout.activity_enteractivity; the two refer to the same file only if their values agree.
     */
    public static final class layout {
        public static final int activity_enteractivity = 2131427358;
    }

    /**
     * Drawable ids; EnterActivity resolves its checkbox images by name at run time, so drawables
     * absent from this class are still reachable that way.
     */
    public static final class drawable {
        public static final int icon = 2131165387;
        public static final int splash_alritra = 2131165608;
        public static final int splash_alritra1 = 2131165609;
    }

    /**
     * Empty like style; attribute ids must come from R or from getIdentifier with the type "attr".
     */
    public static final class attr {
    }

    /**
     * Empty, so no animation resource can be referenced through IR.
     */
    public static final class anim {
    }
}
