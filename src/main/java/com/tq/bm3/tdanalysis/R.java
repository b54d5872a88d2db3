package com.tq.bm3.tdanalysis;

public final class R {

    private R() {

    }

    /**
     * 视图ID
     * */
    public static final class id {

        private id() {

        }
        public static final int thinking_analytics_tag_view_value = 0x7f0802bc;
        public static final int thinking_analytics_tag_view_fragment_name = 0x7f0802b7;
        public static final int thinking_analytics_tag_view_id = 0x7f0802b8;
        public static final int thinking_analytics_tag_view_ignored = 0x7f0802b9;
        public static final int thinking_analytics_tag_view_onclick_timestamp = 0x7f0802ba;
        public static final int thinking_analytics_tag_view_properties = 0x7f0802bb;
    }

    /**
     * 字符串
     * */
    public static final class string {

        private string() {

        }
        public static final int app_name = 0x7f0e002f;
    }

    /**
     * 自定义其他
     * */
    public static final class xml {

        private xml() {

        }

        public static final int network_security_config = 0x7f110005;
    }
}
