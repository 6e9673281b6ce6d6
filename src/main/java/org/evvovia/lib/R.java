package org.evvovia.lib;

/**
 * 自定义资源类
 *
 */
public final class R {
    public static final class drawable {
        public static final int btn_com=2130837504;
        public static final int btn_com_sel=2130837505;
        public static final int button_com=2130837506;
        public static final int dialogbg=2130837507;
    }
    public static final class layout {
        public static final int mydialog=2130903040;
    }
    public static final class id {
        public static final int mydialog_title=2131034112;
        public static final int mydialog_message=2131034113;
        public static final int mydialog_btn1=2131034114;
        public static final int mydialog_btn2=2131034115;
    }
}
