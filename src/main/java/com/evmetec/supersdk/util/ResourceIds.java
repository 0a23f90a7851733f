/*
 * Gathers the R constants of the demo package that the SDK's dialogs and messages use, grouped in
 * nested classes by resource kind, so callers reach them through one place.
 */
package com.evmetec.supersdk.util;

import demo.R;

/**
 * The supersdk's resources.
 */
public class ResourceIds {

    public static final class LayoutRes {
        /**
         * LoginDialog also inflates this register layout for its own form.
         */
        public static final int register_dialog = R.layout.register_dialog;
    }

    public static final class IdRes {
        public static final int register_username = R.id.register_username;
        public static final int register_password = R.id.register_password;
    }

    public static final class StringRes {
        public static final int username_empty = R.string.username_empty;
        public static final int password_empty = R.string.password_empty;
        public static final int register_success = R.string.register_success;
        public static final int register_failed = R.string.register_failed;
        public static final int PAY_FAILED = R.string.PAY_FAILED;
        public static final int ORDER_ID_MISSING = R.string.ORDER_ID_MISSING;
        public static final int PAY_PROCESSING = R.string.PAY_PROCESSING;
    }
}
