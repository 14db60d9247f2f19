package com.tordetia.iptvminepro;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class drawable {
        public static int add_provider = 2131230843;
        public static int ic_back_arrow = 2131230968;
        public static int ic_category = 2131230984;
        public static int ic_discord = 2131230993;
        public static int ic_home = 2131231027;
        public static int ic_launcher_background = 2131231031;
        public static int ic_launcher_foreground = 2131231032;
        public static int ic_search = 2131231185;
        public static int ic_settings = 2131231187;
        public static int ic_telegram = 2131231188;
        public static int ic_upi = 2131231191;
        public static int m3u_step_2 = 2131231268;
        public static int step_1 = 2131231461;
        public static int step_2 = 2131231462;
        public static int undraw_files_missing_ntwe = 2131231475;

        private drawable() {}
    }

    public static final class raw {
        public static int no_internet = 2131886084;
        public static int success = 2131886085;

        private raw() {}
    }

    public static final class color {
        public static int black = 2131099684;
        public static int ic_launcher_background = 2131099768;
        public static int purple_200 = 2131100478;
        public static int purple_500 = 2131100479;
        public static int purple_700 = 2131100480;
        public static int teal_200 = 2131100494;
        public static int teal_700 = 2131100495;
        public static int white = 2131100510;

        private color() {}
    }

    public static final class string {
        public static int about_app_logo_desc = 2131951645;
        public static int about_copyright = 2131951646;
        public static int about_tagline = 2131951647;
        public static int about_version = 2131951648;
        public static int active_providers_count = 2131951649;
        public static int add_provider_icon_desc = 2131951650;
        public static int app_name = 2131951657;
        public static int btn_copy_upi = 2131951671;
        public static int btn_install = 2131951672;
        public static int btn_open_bmc = 2131951673;
        public static int btn_open_bug_report = 2131951674;
        public static int btn_open_discord = 2131951675;
        public static int btn_open_telegram = 2131951676;
        public static int btn_pay_upi = 2131951677;
        public static int btn_retry = 2131951678;
        public static int btn_save_provider = 2131951679;
        public static int btn_submit_bug = 2131951680;
        public static int btn_uninstall = 2131951681;
        public static int bug_category_label = 2131951682;
        public static int bug_change_image = 2131951683;
        public static int bug_desc_label = 2131951684;
        public static int bug_desc_placeholder = 2131951685;
        public static int bug_image_label = 2131951686;
        public static int bug_remove_image = 2131951687;
        public static int bug_select_image = 2131951688;
        public static int bug_title_label = 2131951689;
        public static int bug_title_placeholder = 2131951690;
        public static int category_all = 2131951699;
        public static int desc_add_provider = 2131951717;
        public static int desc_back = 2131951718;
        public static int desc_clear = 2131951719;
        public static int desc_delete = 2131951720;
        public static int desc_edit = 2131951721;
        public static int desc_error = 2131951722;
        public static int desc_navigate = 2131951723;
        public static int desc_no_channels = 2131951724;
        public static int donate_bmc_desc = 2131951727;
        public static int donate_bmc_title = 2131951728;
        public static int donate_header_desc = 2131951729;
        public static int donate_header_title = 2131951730;
        public static int donate_upi_copied = 2131951731;
        public static int donate_upi_desc = 2131951732;
        public static int donate_upi_title = 2131951733;
        public static int item_count_plural = 2131951848;
        public static int item_count_single = 2131951849;
        public static int label_active_providers = 2131951851;
        public static int label_no_categories = 2131951852;
        public static int label_player_screen = 2131951853;
        public static int label_playlist_url = 2131951854;
        public static int label_provider_title = 2131951855;
        public static int label_total_active_channels = 2131951856;
        public static int label_user_agent = 2131951857;
        public static int loading = 2131951899;
        public static int msg_added_to_downloads = 2131952048;
        public static int msg_bug_category_required = 2131952049;
        public static int msg_bug_title_desc_required = 2131952050;
        public static int msg_match_not_live = 2131952051;
        public static int msg_no_channels = 2131952052;
        public static int msg_no_channels_in_category = 2131952053;
        public static int msg_no_internet = 2131952054;
        public static int msg_no_providers = 2131952055;
        public static int msg_provider_added = 2131952056;
        public static int msg_provider_updated = 2131952057;
        public static int msg_required_fields = 2131952058;
        public static int msg_still_offline = 2131952059;
        public static int no_downloads_active = 2131952125;
        public static int no_downloads_completed = 2131952126;
        public static int placeholder_provider_title = 2131952139;
        public static int placeholder_search_channels = 2131952140;
        public static int placeholder_url = 2131952141;
        public static int placeholder_user_agent = 2131952142;
        public static int section_about = 2131952162;
        public static int section_content = 2131952163;
        public static int section_donate = 2131952164;
        public static int section_legal = 2131952165;
        public static int section_support = 2131952166;
        public static int setting_about_app = 2131952172;
        public static int setting_disclaimer = 2131952173;
        public static int setting_donate = 2131952174;
        public static int setting_downloads = 2131952175;
        public static int setting_extensions = 2131952176;
        public static int setting_manage_providers = 2131952177;
        public static int setting_privacy_policy = 2131952178;
        public static int setting_report_bug = 2131952179;
        public static int setting_support = 2131952180;
        public static int setting_terms_conditions = 2131952181;
        public static int setting_watch_history = 2131952182;
        public static int support_bug_report_desc = 2131952204;
        public static int support_bug_report_title = 2131952205;
        public static int support_discord_desc = 2131952206;
        public static int support_discord_title = 2131952207;
        public static int support_telegram_desc = 2131952208;
        public static int support_telegram_title = 2131952209;
        public static int tab_available = 2131952212;
        public static int tab_downloaded = 2131952213;
        public static int tab_downloading = 2131952214;
        public static int tab_installed = 2131952215;
        public static int title_add_provider = 2131952220;
        public static int title_bug_report = 2131952221;
        public static int title_extensions = 2131952222;
        public static int title_no_internet = 2131952223;
        public static int title_provider_summary = 2131952224;
        public static int title_support = 2131952225;
        public static int title_update_provider = 2131952226;
        public static int total_channels_count = 2131952229;

        private string() {}
    }

    public static final class style {
        public static int Theme_IPTVMinePro = 2132017777;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;
        public static int network_security_config = 2132213762;

        private xml() {}
    }
}
