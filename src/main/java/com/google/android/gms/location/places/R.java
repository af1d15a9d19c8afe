package com.google.android.gms.location.places;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int place_autocomplete_clear_button = 2131755093;
        public static final int place_autocomplete_search_hint = 2131755094;

        private string() {
        }
    }

    public static final class layout {
        public static final int place_autocomplete_fragment = 2131492999;
        public static final int place_autocomplete_item_powered_by_google = 2131493000;
        public static final int place_autocomplete_item_prediction = 2131493001;
        public static final int place_autocomplete_progress = 2131493002;

        private layout() {
        }
    }

    public static final class id {
        public static final int place_autocomplete_clear_button = 2131296601;
        public static final int place_autocomplete_powered_by_google = 2131296602;
        public static final int place_autocomplete_prediction_primary_text = 2131296603;
        public static final int place_autocomplete_prediction_secondary_text = 2131296604;
        public static final int place_autocomplete_progress = 2131296605;
        public static final int place_autocomplete_search_button = 2131296606;
        public static final int place_autocomplete_search_input = 2131296607;
        public static final int place_autocomplete_separator = 2131296608;

        private id() {
        }
    }

    public static final class drawable {
        public static final int places_ic_clear = 2131230919;
        public static final int places_ic_search = 2131230920;
        public static final int powered_by_google_dark = 2131230922;
        public static final int powered_by_google_light = 2131230923;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int place_autocomplete_button_padding = 2131165422;
        public static final int place_autocomplete_powered_by_google_height = 2131165423;
        public static final int place_autocomplete_powered_by_google_start = 2131165424;
        public static final int place_autocomplete_prediction_height = 2131165425;
        public static final int place_autocomplete_prediction_horizontal_margin = 2131165426;
        public static final int place_autocomplete_prediction_primary_text = 2131165427;
        public static final int place_autocomplete_prediction_secondary_text = 2131165428;
        public static final int place_autocomplete_progress_horizontal_margin = 2131165429;
        public static final int place_autocomplete_progress_size = 2131165430;
        public static final int place_autocomplete_separator_start = 2131165431;

        private dimen() {
        }
    }

    public static final class color {
        public static final int place_autocomplete_prediction_primary_text = 2131099799;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131099800;
        public static final int place_autocomplete_prediction_secondary_text = 2131099801;
        public static final int place_autocomplete_search_hint = 2131099802;
        public static final int place_autocomplete_search_text = 2131099803;
        public static final int place_autocomplete_separator = 2131099804;

        private color() {
        }
    }
}
