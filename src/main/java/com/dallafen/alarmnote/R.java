package com.dallafen.alarmnote;

public final class R {
    public static final class anim {
        public static final int logo_alpha=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int _drop_closed=0x7f020000;
        public static final int _drop_normal=0x7f020001;
        public static final int alrm_pro_ico=0x7f020002;
        public static final int an_notify=0x7f020003;
        public static final int btn_disabled_l=0x7f020004;
        public static final int btn_normal=0x7f020005;
        public static final int btn_normal_l=0x7f020006;
        public static final int btn_pressed=0x7f020007;
        public static final int btn_pressed_l=0x7f020008;
        public static final int button_theme=0x7f020009;
        public static final int cellsdraw_paper_=0x7f02000a;
        public static final int check_box=0x7f02000b;
        public static final int checkbox_theme=0x7f02000c;
        public static final int ckb_checked_l=0x7f02000d;
        public static final int ckb_unchecked_l=0x7f02000e;
        public static final int dropdown_theme=0x7f02000f;
        public static final int edit_border_focused=0x7f020010;
        public static final int edit_border_unfocused=0x7f020011;
        public static final int edit_cursor=0x7f020012;
        public static final int edittext_theme=0x7f020013;
        public static final int label_l=0x7f020014;
        public static final int label_style=0x7f020015;
        public static final int note_pro_ico=0x7f020016;
        public static final int radio_checked_l=0x7f020017;
        public static final int radio_uncheck_l=0x7f020018;
        public static final int radiobtn_theme=0x7f020019;
        public static final int slider_snap_l=0x7f02001a;
        public static final int slonasoft_white=0x7f02001b;
        public static final int sticky_blue_ico=0x7f02001c;
        public static final int sticky_green_ico=0x7f02001d;
        public static final int sticky_line_paper_ico=0x7f02001e;
        public static final int sticky_paper_ico=0x7f02001f;
        public static final int sticky_pergament_ico=0x7f020020;
        public static final int sticky_pink_ico=0x7f020021;
        public static final int sticky_yellow_ico=0x7f020022;
        public static final int tgl_off_l=0x7f020023;
        public static final int tgl_on_l=0x7f020024;
        public static final int toggle_theme=0x7f020025;
    }
    public static final class id {
        public static final int TextView02=0x7f09004a;
        public static final int TextView03=0x7f090047;
        public static final int about_lt=0x7f090000;
        public static final int alarm_lt=0x7f090017;
        public static final int bt_add_note=0x7f090051;
        public static final int bt_automatic=0x7f090034;
        public static final int bt_cancel_note=0x7f09004d;
        public static final int bt_get_contact=0x7f09004e;
        public static final int bt_list_settings=0x7f090052;
        public static final int bt_save_note=0x7f09004c;
        public static final int btn_about=0x7f090013;
        public static final int btn_act_upgrade=0x7f090038;
        public static final int btn_cancel=0x7f090060;
        public static final int btn_close_msg=0x7f09002f;
        public static final int btn_dismiss_msg=0x7f09002e;
        public static final int btn_exit=0x7f090014;
        public static final int btn_purch_repeat=0x7f090033;
        public static final int btn_purch_upgrade=0x7f090032;
        public static final int btn_recovery=0x7f09002d;
        public static final int btn_save=0x7f090012;
        public static final int btn_set=0x7f09005f;
        public static final int btn_upgrade=0x7f090029;
        public static final int btn_vote=0x7f09003a;
        public static final int btn_vote_cancel=0x7f09003b;
        public static final int cb_is_active=0x7f090050;
        public static final int cb_set_timeformat=0x7f09003f;
        public static final int cb_setalarm=0x7f090018;
        public static final int cb_timeformat=0x7f09005b;
        public static final int dp_date=0x7f09005c;
        public static final int etNoteText=0x7f090016;
        public static final int et_message=0x7f09004f;
        public static final int et_text_old=0x7f090058;
        public static final int gl_stickers=0x7f090023;
        public static final int iv_logo=0x7f090003;
        public static final int lbl_font=0x7f090040;
        public static final int lbl_not_type=0x7f09001a;
        public static final int lbl_sel_font=0x7f09000c;
        public static final int lbl_vote_text=0x7f090039;
        public static final int linearLayout1=0x7f09000a;
        public static final int linearLayout2=0x7f090002;
        public static final int linearLayout3=0x7f090004;
        public static final int linearLayout4=0x7f090001;
        public static final int linearLayout5=0x7f09005d;
        public static final int linearLayout6=0x7f09003e;
        public static final int linearLayout7=0x7f09005a;
        public static final int ll_help_text=0x7f09002a;
        public static final int ll_new_vers=0x7f090025;
        public static final int ll_pro_ver=0x7f090027;
        public static final int ll_radiobuttons=0x7f09001b;
        public static final int lt_alarm_ex=0x7f090019;
        public static final int lt_buttons=0x7f090011;
        public static final int lt_color_gallery=0x7f090022;
        public static final int lt_font_select=0x7f09000b;
        public static final int lt_main=0x7f09000e;
        public static final int lt_notetext=0x7f090015;
        public static final int lt_repeat=0x7f09001f;
        public static final int lt_scroll=0x7f090010;
        public static final int lv_oldnotes=0x7f090036;
        public static final int lv_records=0x7f090054;
        public static final int mnu_notelist_delete=0x7f090062;
        public static final int mnu_notelist_edit=0x7f090061;
        public static final int note_img=0x7f09003d;
        public static final int pager=0x7f090030;
        public static final int pagerTabStrip=0x7f090031;
        public static final int rb_center=0x7f09001e;
        public static final int rb_top=0x7f09001d;
        public static final int rg_message_pos=0x7f09001c;
        public static final int scrollView1=0x7f090009;
        public static final int sp_choose_font=0x7f090041;
        public static final int sp_font_size=0x7f090043;
        public static final int sp_msg_pos=0x7f090049;
        public static final int sp_set_font=0x7f09000d;
        public static final int sp_sound=0x7f090045;
        public static final int spin_repeat=0x7f090021;
        public static final int sv_dateview=0x7f090059;
        public static final int sv_scroll=0x7f09000f;
        public static final int tb_deactivate=0x7f09004b;
        public static final int tb_service=0x7f090048;
        public static final int textView1=0x7f090028;
        public static final int textView2=0x7f09002b;
        public static final int textView3=0x7f09002c;
        public static final int textView4=0x7f090020;
        public static final int textView7=0x7f090046;
        public static final int textView8=0x7f090042;
        public static final int textView9=0x7f090044;
        public static final int tp_time=0x7f09005e;
        public static final int tv_contact=0x7f090055;
        public static final int tv_date=0x7f090056;
        public static final int tv_date_old=0x7f090035;
        public static final int tv_empty=0x7f090053;
        public static final int tv_fragment=0x7f09003c;
        public static final int tv_help=0x7f090007;
        public static final int tv_message=0x7f090057;
        public static final int tv_note_msg=0x7f090005;
        public static final int tv_repeater=0x7f090037;
        public static final int tv_ringtone=0x7f090006;
        public static final int tv_sound_price=0x7f090008;
        public static final int tv_version=0x7f090024;
        public static final int tv_version_info=0x7f090026;
    }
    public static final class layout {
        public static final int alarm_about=0x7f030000;
        public static final int alarm_conf=0x7f030001;
        public static final int alarm_info=0x7f030002;
        public static final int alarm_note_notif=0x7f030003;
        public static final int alarm_note_pager=0x7f030004;
        public static final int alarm_paid_dlg=0x7f030005;
        public static final int alarm_recovery=0x7f030006;
        public static final int alarm_shop=0x7f030007;
        public static final int alarm_vote=0x7f030008;
        public static final int fragment=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int note_settings=0x7f03000b;
        public static final int oncall_configure=0x7f03000c;
        public static final int oncall_list=0x7f03000d;
        public static final int record_item=0x7f03000e;
        public static final int recovery_item=0x7f03000f;
        public static final int setalarm=0x7f030010;
    }
    public static final class menu {
        public static final int mnu_note_list=0x7f080000;
    }
    public static final class string {
        public static final int aldlg_bt_cancel=0x7f070010;
        public static final int aldlg_bt_set=0x7f07000f;
        public static final int aldlg_setdate=0x7f07000d;
        public static final int aldlg_settime=0x7f07000e;
        public static final int aldlg_timeformat=0x7f070014;
        public static final int aldlg_title=0x7f07000c;
        public static final int app_name=0x7f070000;
        public static final int call_conf_active=0x7f07002b;
        public static final int call_conf_contact=0x7f070028;
        public static final int call_conf_message=0x7f07002a;
        public static final int call_conf_new=0x7f070029;
        public static final int call_conf_pick=0x7f07002c;
        public static final int call_empty_List=0x7f07002f;
        public static final int call_list_List=0x7f07002e;
        public static final int call_list_header=0x7f07002d;
        public static final int conf_btn_about=0x7f070002;
        public static final int conf_btn_exit=0x7f070003;
        public static final int conf_btn_save=0x7f070001;
        public static final int conf_cap_oncall=0x7f070019;
        public static final int conf_cap_settings=0x7f070018;
        public static final int conf_cb_datetime=0x7f07000a;
        public static final int conf_cb_screen=0x7f070009;
        public static final int conf_cb_statusbar=0x7f070008;
        public static final int conf_deactivate=0x7f07001a;
        public static final int conf_font=0x7f070015;
        public static final int conf_font_sz=0x7f070016;
        public static final int conf_lbl_datetime=0x7f070005;
        public static final int conf_lbl_nottype=0x7f070006;
        public static final int conf_lbl_stickclr=0x7f070007;
        public static final int conf_lbl_text=0x7f070004;
        public static final int conf_msg_bottom=0x7f070021;
        public static final int conf_msg_center=0x7f070020;
        public static final int conf_msg_pos=0x7f07001e;
        public static final int conf_msg_top=0x7f07001f;
        public static final int conf_msg_wrongdate=0x7f07000b;
        public static final int conf_norepeat=0x7f07001d;
        public static final int conf_not_sound=0x7f070017;
        public static final int conf_repeat=0x7f07001c;
        public static final int conf_select_sound=0x7f070030;
        public static final int conf_service=0x7f07001b;
        public static final int dlg_btn_purchase=0x7f07003d;
        public static final int dlg_btn_thanks=0x7f07003e;
        public static final int font_ex_large=0x7f070025;
        public static final int font_large=0x7f070024;
        public static final int font_medium=0x7f070023;
        public static final int font_small=0x7f070022;
        public static final int help_help=0x7f070044;
        public static final int help_help_caption=0x7f070043;
        public static final int help_pro_caption=0x7f070041;
        public static final int help_pro_text=0x7f070042;
        public static final int help_vers_head=0x7f07003f;
        public static final int help_vers_text=0x7f070040;
        public static final int msg_act_fail=0x7f07003a;
        public static final int msg_act_succ=0x7f070039;
        public static final int msg_purch_failed=0x7f070038;
        public static final int msg_purch_thank=0x7f070037;
        public static final int notdlg_bt_close=0x7f070011;
        public static final int page_info=0x7f07003b;
        public static final int page_on_call=0x7f07003c;
        public static final int pro_btn_active=0x7f070035;
        public static final int pro_btn_purch=0x7f070034;
        public static final int pro_btn_upgrade=0x7f070036;
        public static final int pro_message=0x7f070031;
        public static final int pro_purch_caption=0x7f070032;
        public static final int pro_purch_label=0x7f070033;
        public static final int recovery_info=0x7f070046;
        public static final int recovery_reboot=0x7f070045;
        public static final int version=0x7f070012;
        public static final int version_pro=0x7f070013;
        public static final int vote_btn=0x7f070027;
        public static final int vote_mgs=0x7f070026;
    }
    public static final class styleable {
        public static final int[] Gallery1={
            0x0101004c
        };
        public static final int Gallery1_android_galleryItemBackground=0;
    }
    public static final class xml {
        public static final int alarmnotepro=0x7f050000;
    }
}
