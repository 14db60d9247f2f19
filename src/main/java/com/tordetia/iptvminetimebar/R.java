package com.tordetia.iptvminetimebar;

public final class R {
    private R() {}

    public static final class attr {
        public static int yt_buffered_color = 2130970067;
        public static int yt_chapter_title_max_width = 2130970068;
        public static int yt_played_color = 2130970071;
        public static int yt_preview_height = 2130970073;
        public static int yt_preview_width = 2130970074;
        public static int yt_scrubber_color = 2130970075;
        public static int yt_scrubber_size_dragged = 2130970076;
        public static int yt_scrubber_size_enabled = 2130970077;
        public static int yt_unplayed_color = 2130970081;

        private attr() {}
    }

    public static final class drawable {
        public static int yt_frame_border = 2131231479;

        private drawable() {}
    }

    public static final class dimen {
        public static int yt_timebar_chapter_max_width = 2131166277;
        public static int yt_timebar_preview_border = 2131166278;
        public static int yt_timebar_preview_height = 2131166279;
        public static int yt_timebar_preview_width = 2131166280;

        private dimen() {}
    }

    public static final class id {
        public static int chapter_title = 2131427479;
        public static int root_layout = 2131427993;
        public static int text_container = 2131428091;
        public static int thumbnail = 2131428102;
        public static int thumbnail_container = 2131428103;
        public static int timestamp = 2131428106;

        private id() {}
    }

    public static final class layout {
        public static int yt_timebar_preview = 2131624150;

        private layout() {}
    }

    public static final class styleable {
        public static int[] YouTubeTimeBar = {
                2130970067, 2130970071, 2130970075, 2130970076,
                2130970077, 2130970081
        };
        public static int YouTubeTimeBar_yt_buffered_color = 0;
        public static int YouTubeTimeBar_yt_played_color = 1;
        public static int YouTubeTimeBar_yt_scrubber_color = 2;
        public static int YouTubeTimeBar_yt_scrubber_size_dragged = 3;
        public static int YouTubeTimeBar_yt_scrubber_size_enabled = 4;
        public static int YouTubeTimeBar_yt_unplayed_color = 5;
        public static int[] YouTubeTimeBarPreview = {
                2130970068, 2130970073, 2130970074
        };
        public static int YouTubeTimeBarPreview_yt_chapter_title_max_width = 0;
        public static int YouTubeTimeBarPreview_yt_preview_height = 1;
        public static int YouTubeTimeBarPreview_yt_preview_width = 2;

        private styleable() {}
    }
}
