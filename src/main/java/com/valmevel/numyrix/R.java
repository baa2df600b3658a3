package com.valmevel.numyrix;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_game_aurora_peaks = 2130968576;
        public static int bg_game_clean = 2130968577;
        public static int bg_game_clean_fix3 = 2130968578;
        public static int bg_game_golden_morning = 2130968579;
        public static int bg_game_premium = 2130968580;
        public static int bg_menu_aurora_peaks = 2130968581;
        public static int bg_menu_aurora_peaks_srb = 2130968582;
        public static int bg_menu_golden_morning = 2130968583;
        public static int bg_menu_golden_morning_srb = 2130968584;
        public static int bg_menu_premium = 2130968585;
        public static int bg_menu_premium_srb = 2130968586;
        public static int board_frame_asset = 2130968587;
        public static int board_frame_clean = 2130968588;
        public static int btn_back_clean = 2130968589;
        public static int btn_back_recovery = 2130968590;
        public static int btn_hint_recovery = 2130968591;
        public static int btn_menu_recovery = 2130968592;
        public static int btn_resume_recovery = 2130968593;
        public static int hint_button_strong = 2130968594;
        public static int hud_combo_asset = 2130968595;
        public static int hud_combo_clean = 2130968596;
        public static int hud_score_asset = 2130968597;
        public static int hud_score_clean = 2130968598;
        public static int hud_target_asset = 2130968599;
        public static int hud_target_clean = 2130968600;
        public static int hud_time_asset = 2130968601;
        public static int hud_time_clean = 2130968602;
        public static int logo_game_menu_style = 2130968609;
        public static int modal_panel_clean = 2130968610;
        public static int modal_panel_recovery = 2130968611;
        public static int numyrix_app_icon_master = 2130968625;
        public static int pause_menu_asset = 2130968626;
        public static int pause_panel_clean2 = 2130968627;
        public static int pause_panel_recovery = 2130968628;
        public static int pause_resume_asset = 2130968629;
        public static int settings_row_cyan = 2130968630;
        public static int settings_row_gold = 2130968631;
        public static int settings_row_purple = 2130968632;
        public static int submenu_button_asset = 2130968633;
        public static int theme_preview_aurora_peaks = 2130968634;
        public static int theme_preview_golden_morning = 2130968635;
        public static int tile_blue_asset = 2130968636;
        public static int tile_blue_clean = 2130968637;
        public static int tile_brown_asset = 2130968638;
        public static int tile_brown_clean = 2130968639;
        public static int tile_green_asset = 2130968640;
        public static int tile_green_clean = 2130968641;
        public static int tile_hint_clean = 2130968642;
        public static int tile_hint_overlay = 2130968643;
        public static int tile_orange_asset = 2130968644;
        public static int tile_orange_clean = 2130968645;
        public static int tile_purple_asset = 2130968646;
        public static int tile_purple_clean = 2130968647;
        public static int tile_reaction_clean = 2130968648;
        public static int tile_reaction_overlay = 2130968649;
        public static int tile_selected_clean = 2130968650;
        public static int tile_selected_overlay = 2130968651;
        public static int ui_best_crown = 2130968652;
        public static int ui_btn_blue = 2130968653;
        public static int ui_btn_cyan = 2130968654;
        public static int ui_btn_gold = 2130968655;
        public static int ui_btn_green = 2130968656;
        public static int ui_btn_purple = 2130968657;
        public static int ui_modal_premium = 2130968658;
        public static int ui_pause_panel_premium = 2130968659;
    }


    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131230720;
        public static int ic_launcher_round = 2131230721;
    }


    public static final class raw {
        private raw() {}

        public static int combo = 2131296256;
        public static int game_over = 2131296257;
        public static int misli_dana_sr = 2131296258;
        public static int music_critical = 2131296259;
        public static int music_menu = 2131296260;
        public static int music_normal = 2131296261;
        public static int music_tense = 2131296262;
        public static int reaction = 2131296263;
        public static int success = 2131296264;
        public static int thoughts_of_the_day_en = 2131296265;
        public static int tick = 2131296266;
        public static int tile_select = 2131296267;
        public static int ui_click = 2131296268;
        public static int wrong = 2131296269;
    }


    public static final class style {
        private style() {}

        public static int Theme_Numyrix = 2131427333;
    }

}
