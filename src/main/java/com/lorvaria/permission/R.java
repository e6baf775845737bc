package com.lorvaria.permission;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837619;
    }

    public static final class string {
        /**
         * String resource app_name.
         * <p>Value: 2131034112</p>
         */
        public static final int app_name = 2131034112;
        /**
         * String resource permission_cancel.
         * <p>Value: 2131034113</p>
         */
        public static final int permission_cancel = 2131034113;
        /**
         * String resource permission_message_permission_failed.
         * <p>Value: 2131034116</p>
         */
        public static final int permission_message_permission_failed = 2131034116;
        /**
         * String resource permission_message_permission_rationale.
         * <p>Value: 2131034119</p>
         */
        public static final int permission_message_permission_rationale = 2131034119;
        /**
         * String resource permission_resume.
         * <p>Value: 2131034117</p>
         */
        public static final int permission_resume = 2131034117;
        /**
         * String resource permission_setting.
         * <p>Value: 2131034114</p>
         */
        public static final int permission_setting = 2131034114;
        /**
         * String resource permission_title_permission_failed.
         * <p>Value: 2131034115</p>
         */
        public static final int permission_title_permission_failed = 2131034115;
        /**
         * String resource permission_title_permission_rationale.
         * <p>Value: 2131034118</p>
         */
        public static final int permission_title_permission_rationale = 2131034118;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
