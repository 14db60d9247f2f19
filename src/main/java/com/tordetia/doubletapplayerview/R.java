package com.tordetia.doubletapplayerview;

public final class R {
    private R() {}

    public static final class attr {
        public static int dtpv_controller = 2130969014;
        public static int yt_animationDuration = 2130970064;
        public static int yt_arcSize = 2130970065;
        public static int yt_backgroundCircleColor = 2130970066;
        public static int yt_icon = 2130970069;
        public static int yt_iconAnimationDuration = 2130970070;
        public static int yt_playerView = 2130970072;
        public static int yt_seekSeconds = 2130970078;
        public static int yt_tapCircleColor = 2130970079;
        public static int yt_textAppearance = 2130970080;

        private attr() {}
    }

    public static final class style {
        public static int YTOSecondsTextAppearance = 2132018437;

        private style() {}
    }

    public static final class drawable {
        public static int ic_play_triangle = 2131231182;

        private drawable() {}
    }

    public static final class color {
        public static int dtpv_yt_background_circle_color = 2131099752;
        public static int dtpv_yt_tap_circle_color = 2131099753;

        private color() {}
    }

    public static final class dimen {
        public static int dtpv_yt_arc_size = 2131165328;

        private dimen() {}
    }

    public static final class id {
        public static int circle_clip_tap_view = 2131427484;
        public static int icon_1 = 2131427698;
        public static int icon_2 = 2131427699;
        public static int icon_3 = 2131427700;
        public static int root_constraint_layout = 2131427992;
        public static int seconds_view = 2131428023;
        public static int triangle_container = 2131428133;
        public static int tv_seconds = 2131428134;

        private id() {}
    }

    public static final class styleable {
        public static int[] DoubleTapPlayerView = {
                2130969014
        };
        public static int DoubleTapPlayerView_dtpv_controller = 0;
        public static int[] YouTubeOverlay = {
                2130970064, 2130970065, 2130970066, 2130970069,
                2130970070, 2130970072, 2130970078, 2130970079,
                2130970080
        };
        public static int YouTubeOverlay_yt_animationDuration = 0;
        public static int YouTubeOverlay_yt_arcSize = 1;
        public static int YouTubeOverlay_yt_backgroundCircleColor = 2;
        public static int YouTubeOverlay_yt_icon = 3;
        public static int YouTubeOverlay_yt_iconAnimationDuration = 4;
        public static int YouTubeOverlay_yt_playerView = 5;
        public static int YouTubeOverlay_yt_seekSeconds = 6;
        public static int YouTubeOverlay_yt_tapCircleColor = 7;
        public static int YouTubeOverlay_yt_textAppearance = 8;

        private styleable() {}
    }

    public static final class layout {
        public static int yt_overlay = 2131624148;
        public static int yt_seconds_view = 2131624149;

        private layout() {}
    }

    public static final class plurals {
        public static int quick_seek_x_second = 2131820547;

        private plurals() {}
    }
}
