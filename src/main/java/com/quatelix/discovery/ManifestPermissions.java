package com.quatelix.discovery;

public final class ManifestPermissions {
    public static final class DiscoveryPermission {
        /**
         * Permission name tied to the push service and this package. It is compared as exact text.
         */
        public static final String discovery = "getui.permission.GetuiService.com.redstone.discovery";
    }
}
