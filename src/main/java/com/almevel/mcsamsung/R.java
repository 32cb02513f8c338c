package com.almevel.mcsamsung;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int addon_error_api = 2131296259;
        public static int addon_error_apn_create = 2131296260;
        public static int addon_error_apn_delete = 2131296261;
        public static int addon_error_apn_found = 2131296262;
        public static int app_name = 2131296264;
        public static int err_kpe_code_unknown = 2131296265;
        public static int err_kpe_internal = 2131296266;
        public static int err_kpe_internal_server = 2131296267;
        public static int err_kpe_invalid_package_name = 2131296268;
        public static int err_kpe_licence_invalid_license = 2131296269;
        public static int err_kpe_licence_terminated = 2131296270;
        public static int err_kpe_network_disconnected = 2131296271;
        public static int err_kpe_network_general = 2131296272;
        public static int err_kpe_not_current_date = 2131296273;
        public static int err_kpe_null_params = 2131296274;
        public static int err_kpe_unknown = 2131296275;
        public static int err_kpe_user_disagrees_license_agreement = 2131296276;
        public static int kpe_activated_succesfully = 2131296277;
        public static int kpe_deactivated_succesfully = 2131296278;
    }
}
