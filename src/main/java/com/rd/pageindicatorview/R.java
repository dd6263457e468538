package com.rd.pageindicatorview;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PageIndicatorView = {
                2130969063, 2130969064, 2130969065, 2130969066,
                2130969067, 2130969068, 2130969069, 2130969070,
                2130969071, 2130969072, 2130969073, 2130969074,
                2130969075, 2130969076, 2130969077, 2130969078
        };
        // Offsets of each attribute within the PageIndicatorView array.
        public static final int PageIndicatorView_piv_animationDuration = 0;
        public static final int PageIndicatorView_piv_animationType = 1;
        public static final int PageIndicatorView_piv_autoVisibility = 2;
        public static final int PageIndicatorView_piv_count = 3;
        public static final int PageIndicatorView_piv_dynamicCount = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation = 5;
        public static final int PageIndicatorView_piv_orientation = 6;
        public static final int PageIndicatorView_piv_padding = 7;
        public static final int PageIndicatorView_piv_radius = 8;
        public static final int PageIndicatorView_piv_rtl_mode = 9;
        public static final int PageIndicatorView_piv_scaleFactor = 10;
        public static final int PageIndicatorView_piv_select = 11;
        public static final int PageIndicatorView_piv_selectedColor = 12;
        public static final int PageIndicatorView_piv_strokeWidth = 13;
        public static final int PageIndicatorView_piv_unselectedColor = 14;
        public static final int PageIndicatorView_piv_viewPager = 15;
    }

    public static final class attr {
        private attr() {
        }

        public static final int piv_animationDuration = 2130969063;
        public static final int piv_animationType = 2130969064;
        public static final int piv_autoVisibility = 2130969065;
        public static final int piv_count = 2130969066;
        public static final int piv_dynamicCount = 2130969067;
        public static final int piv_interactiveAnimation = 2130969068;
        public static final int piv_orientation = 2130969069;
        public static final int piv_padding = 2130969070;
        public static final int piv_radius = 2130969071;
        public static final int piv_rtl_mode = 2130969072;
        public static final int piv_scaleFactor = 2130969073;
        public static final int piv_select = 2130969074;
        public static final int piv_selectedColor = 2130969075;
        public static final int piv_strokeWidth = 2130969076;
        public static final int piv_unselectedColor = 2130969077;
        public static final int piv_viewPager = 2130969078;
    }

    public static final class id {
        private id() {
        }

        public static final int auto = 2131296291;
        public static final int color = 2131296420;
        public static final int drop = 2131296453;
        public static final int fill = 2131296514;
        public static final int horizontal = 2131296553;
        public static final int none = 2131296677;
        public static final int off = 2131296683;
        public static final int on = 2131296684;
        public static final int scale = 2131296793;
        public static final int slide = 2131296843;
        public static final int swap = 2131296862;
        public static final int thinWorm = 2131296882;
        public static final int vertical = 2131297070;
        public static final int worm = 2131297083;
    }
}
