package com.almevel.addon.samsung.elm;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 2130968576;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720;
    }

    public static final class string {
        private string() {}
        public static int addon_device_admin_add_explanation = 2131296257;
        public static int addon_device_admin_disabling = 2131296258;
        public static int app_name = 2131296264;
    }

    public static final class xml {
        private xml() {}
        public static int addon_device_admin = 2131492864;
    }
}
