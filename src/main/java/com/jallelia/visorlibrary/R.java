package com.jallelia.visorlibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class attr {
        /**
         * Nivel que será cargado de inicio
         */
        public static final int preloadedLevel=0x7f0301fe;

        private attr() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06004e;

        public static final int activity_vertical_margin=0x7f06004f;

        private dimen() {}
    }

    public static final class id {
        public static final int btnModo1=0x7f080067;

        public static final int btnModo2=0x7f080068;

        public static final int btnModo3=0x7f080069;

        public static final int btnTravelling1=0x7f08006a;

        public static final int btnTravelling2=0x7f08006b;

        public static final int btnTravelling3=0x7f08006c;

        public static final int btnTravelling4=0x7f08006d;

        public static final int btnTravelling5=0x7f08006e;

        public static final int ctrlBoardView=0x7f080092;

        public static final int flProgress=0x7f0800ed;

        public static final int fragment_container=0x7f0800f3;

        public static final int ivMapa=0x7f080131;

        public static final int vwMapa=0x7f080258;

        private id() {}
    }

    public static final class layout {
        public static final int activity_test_image=0x7f0b002d;

        public static final int ctrl_mapa_gigapixel=0x7f0b0043;

        /**
         * Gigapixel fragment
         */
        public static final int fragment_gigapixel=0x7f0b0060;

        /**
         * Image fragment
         */
        public static final int fragment_image=0x7f0b0063;

        public static final int test_activity=0x7f0b00ad;

        private layout() {}
    }

    public static final class string {
        public static final int app_name=0x7f0e006f;

        private string() {}
    }

    public static final class styleable {
        /** Attributes that can be used with a GigapixelBoardView.
                   @see #GigapixelBoardView_preloadedLevel
         */
        public static final int[] GigapixelBoardView={
                0x7f0301fe
        };
        /**
         * <p>This symbol is the offset where the {@link R.attr#preloadedLevel}
         * attribute's value can be found in the {@link #GigapixelBoardView} array
         */
        public static final int GigapixelBoardView_preloadedLevel=0;

        private styleable() {}
    }
}
