package com.almevel.addon.manager;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 2130968576;
    }

    public static final class string {
        private string() {}
        public static int addon_manager_remote_exception = 2131296263;
        public static int app_name = 2131296264;
        public static int steps_prov_error_prov_wifi_activate = 2131296280;
    }
}
