package com.welralix.kzw;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_com=0x7f020000;
        public static final int btn_com_sel=0x7f020001;
        public static final int button_com=0x7f020002;
        public static final int dialogbg=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class id {
        public static final int mydialog_btn1=0x7f050002;
        public static final int mydialog_btn2=0x7f050003;
        public static final int mydialog_message=0x7f050001;
        public static final int mydialog_title=0x7f050000;
    }
    public static final class layout {
        public static final int mydialog=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
