package britevio.in.tworingz;

public final class R {
  private R() {
  }

  public static final class array {
    public static final int blood_group = 0x7f030000;

    public static final int complexion = 0x7f030001;

    public static final int country_code = 0x7f030002;

    public static final int country_type = 0x7f030003;

    public static final int day = 0x7f030004;

    public static final int education = 0x7f030005;

    public static final int height = 0x7f030006;

    public static final int month = 0x7f030007;

    public static final int religion = 0x7f030008;

    public static final int weight = 0x7f030009;

    public static final int year = 0x7f03000a;

    private array() {
    }
  }

  public static final class color {
    public static final int black = 0x7f060021;

    public static final int brown = 0x7f060028;

    public static final int green = 0x7f06006a;

    public static final int grey = 0x7f06006b;

    public static final int ic_launcher_background = 0x7f06006e;

    public static final int light_blue = 0x7f06006f;

    public static final int light_grey = 0x7f060070;

    public static final int orange = 0x7f0602e2;

    public static final int pink = 0x7f0602e3;

    public static final int purple = 0x7f0602ec;

    public static final int purple_200 = 0x7f0602ed;

    public static final int purple_500 = 0x7f0602ee;

    public static final int purple_700 = 0x7f0602ef;

    public static final int red = 0x7f0602f0;

    public static final int teal_200 = 0x7f0602fd;

    public static final int teal_700 = 0x7f0602fe;

    public static final int theme_light = 0x7f0602ff;

    public static final int theme_main = 0x7f060300;

    public static final int transparent = 0x7f060303;

    public static final int white = 0x7f06032a;

    public static final int yellow = 0x7f06032b;

    private color() {
    }
  }

  public static final class drawable {
    public static final int activity_background = 0x7f080078;

    public static final int baseline_email_24 = 0x7f08007b;

    public static final int baseline_location_on_24 = 0x7f08007c;

    public static final int baseline_phone_android_24 = 0x7f08007d;

    public static final int create = 0x7f080099;

    public static final int dashboard_header_background = 0x7f08009a;

    public static final int data_exist = 0x7f08009b;

    public static final int delete = 0x7f08009c;

    public static final int edit = 0x7f0800a2;

    public static final int edit_basic_details = 0x7f0800a3;

    public static final int edit_contact_details = 0x7f0800a4;

    public static final int edit_educational_details = 0x7f0800a5;

    public static final int edit_family_details = 0x7f0800a6;

    public static final int hollow_round_blue_background = 0x7f0800a9;

    public static final int hollow_round_orange_background = 0x7f0800aa;

    public static final int hollow_round_orange_background_1_4 = 0x7f0800ab;

    public static final int hollow_round_orange_background_2_3 = 0x7f0800ac;

    public static final int hollow_round_theme_background_2_3 = 0x7f0800ad;

    public static final int hollow_square_theme_background = 0x7f0800ae;

    public static final int ic_about = 0x7f0800af;

    public static final int ic_apartment = 0x7f0800b1;

    public static final int ic_arrow_left = 0x7f0800b3;

    public static final int ic_back = 0x7f0800b4;

    public static final int ic_call = 0x7f0800b5;

    public static final int ic_check = 0x7f0800b6;

    public static final int ic_email = 0x7f0800b9;

    public static final int ic_launcher_background = 0x7f0800bb;

    public static final int ic_launcher_foreground = 0x7f0800bc;

    public static final int ic_location = 0x7f0800bd;

    public static final int ic_other_apps = 0x7f0800c5;

    public static final int ic_person = 0x7f0800c6;

    public static final int ic_privacy = 0x7f0800c9;

    public static final int ic_remove = 0x7f0800ca;

    public static final int ic_return = 0x7f0800cb;

    public static final int ic_share = 0x7f0800cd;

    public static final int ic_terms = 0x7f0800ce;

    public static final int ic_user = 0x7f0800d0;

    public static final int ic_whatsapp = 0x7f0800d1;

    public static final int images_edit = 0x7f0800d2;

    public static final int interest_icon = 0x7f0800d3;

    public static final int login = 0x7f0800d4;

    public static final int nav_icon = 0x7f08010f;

    public static final int not_found = 0x7f080111;

    public static final int offer_icon = 0x7f08011e;

    public static final int rectangle_blue = 0x7f08011f;

    public static final int scroll_width = 0x7f080129;

    public static final int share = 0x7f08012a;

    public static final int signup = 0x7f08012b;

    public static final int success = 0x7f08012c;

    public static final int tool_bar_background = 0x7f08012e;

    public static final int view = 0x7f080144;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_layout = 0x7f09003e;

    public static final int address_input = 0x7f090048;

    public static final int age_input = 0x7f09004b;

    public static final int banner_img = 0x7f090060;

    public static final int birth_place_input = 0x7f090066;

    public static final int birth_time_input = 0x7f090067;

    public static final int brother_input = 0x7f09006f;

    public static final int call_us = 0x7f090077;

    public static final int cancel_btn = 0x7f090078;

    public static final int caste_input = 0x7f09007b;

    public static final int click_text = 0x7f09008b;

    public static final int close_activity = 0x7f09008f;

    public static final int complexion_input = 0x7f090092;

    public static final int contact_us = 0x7f090096;

    public static final int country_code = 0x7f0900a1;

    public static final int country_input = 0x7f0900a2;

    public static final int create_profile = 0x7f0900a4;

    public static final int create_profile_btn = 0x7f0900a5;

    public static final int days_input = 0x7f0900ac;

    public static final int delete_profile = 0x7f0900b1;

    public static final int dialog_btn = 0x7f0900b9;

    public static final int display_version = 0x7f0900c2;

    public static final int drawer = 0x7f0900cd;

    public static final int edit_profile = 0x7f0900d4;

    public static final int education_input = 0x7f0900d6;

    public static final int email_input = 0x7f0900d8;

    public static final int error_msg = 0x7f0900de;

    public static final int expectation_input = 0x7f0900e2;

    public static final int father_name_input = 0x7f0900e4;

    public static final int father_occ_input = 0x7f0900e5;

    public static final int full_name_input = 0x7f0900f5;

    public static final int grand_father_input = 0x7f090103;

    public static final int grand_mother_input = 0x7f090104;

    public static final int guardian_relation_input = 0x7f09010b;

    public static final int header_layout = 0x7f09010c;

    public static final int height = 0x7f09010e;

    public static final int height_input = 0x7f09010f;

    public static final int height_item = 0x7f090110;

    public static final int hobbies_input = 0x7f090112;

    public static final int income_input = 0x7f090128;

    public static final int kuldevak_input = 0x7f090132;

    public static final int label_personal_details = 0x7f090133;

    public static final int launch_btn = 0x7f090135;

    public static final int linearLayout = 0x7f090141;

    public static final int mail_us = 0x7f090149;

    public static final int mangal_input = 0x7f09014a;

    public static final int maternal_uncle_input = 0x7f090164;

    public static final int mobile_no_input = 0x7f09016b;

    public static final int month_input = 0x7f09016e;

    public static final int mother_name_input = 0x7f090174;

    public static final int mother_occ_input = 0x7f090175;

    public static final int name_input = 0x7f09018f;

    public static final int nav_menu = 0x7f090190;

    public static final int occupation_input = 0x7f0901a3;

    public static final int other_apps = 0x7f0901a7;

    public static final int pager = 0x7f0901ac;

    public static final int parents_contact_input = 0x7f0901b2;

    public static final int paternal_uncle_input = 0x7f0901b4;

    public static final int payment3 = 0x7f0901b7;

    public static final int personal_no_input = 0x7f0901ba;

    public static final int pick_images = 0x7f0901bb;

    public static final int pick_profile_image = 0x7f0901bc;

    public static final int privacy = 0x7f0901c1;

    public static final int profile_image = 0x7f0901c3;

    public static final int progress_msg = 0x7f0901c7;

    public static final int razorpay_payment = 0x7f0901ca;

    public static final int recyclerView = 0x7f0901cc;

    public static final int recycler_view_image_list = 0x7f0901cd;

    public static final int refund = 0x7f0901ce;

    public static final int register = 0x7f0901cf;

    public static final int religion_input = 0x7f0901d0;

    public static final int remove_image = 0x7f0901d1;

    public static final int rupees_cut = 0x7f0901da;

    public static final int rupees_on = 0x7f0901db;

    public static final int sample_profile_view = 0x7f0901e0;

    public static final int selected_image = 0x7f090208;

    public static final int selected_image_card = 0x7f090209;

    public static final int share = 0x7f09020c;

    public static final int share_profile = 0x7f09020d;

    public static final int siblings_count_input = 0x7f090214;

    public static final int sister_input = 0x7f090216;

    public static final int stepper_1 = 0x7f090234;

    public static final int stepper_2 = 0x7f090235;

    public static final int stepper_3 = 0x7f090236;

    public static final int stepper_4 = 0x7f090237;

    public static final int stepper_5 = 0x7f090238;

    public static final int stepper_6 = 0x7f090239;

    public static final int stepper_7 = 0x7f09023a;

    public static final int stepper_8 = 0x7f09023b;

    public static final int subs_price = 0x7f090241;

    public static final int subscription_btn = 0x7f090242;

    public static final int success_img = 0x7f090243;

    public static final int success_msg = 0x7f090244;

    public static final int terms = 0x7f090254;

    public static final int to_login = 0x7f09026e;

    public static final int to_register = 0x7f09026f;

    public static final int toolbar = 0x7f090271;

    public static final int toolbar_title = 0x7f090272;

    public static final int user_email = 0x7f090288;

    public static final int user_mobile = 0x7f090289;

    public static final int user_name = 0x7f09028a;

    public static final int validity = 0x7f09028b;

    public static final int view_profile = 0x7f09028f;

    public static final int web_view = 0x7f090297;

    public static final int whatsapp_support = 0x7f090299;

    public static final int year_input = 0x7f0902a7;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_contact_us = 0x7f0c001c;

    public static final int activity_data_policy = 0x7f0c001d;

    public static final int activity_images = 0x7f0c001e;

    public static final int activity_login = 0x7f0c001f;

    public static final int activity_main = 0x7f0c0020;

    public static final int activity_profile = 0x7f0c0021;

    public static final int activity_register = 0x7f0c0022;

    public static final int activity_view_profile = 0x7f0c0023;

    public static final int buy_suscription_layout = 0x7f0c0024;

    public static final int country_selection = 0x7f0c0025;

    public static final int dialog_existing_layout = 0x7f0c0037;

    public static final int dialog_not_found_layout = 0x7f0c0038;

    public static final int dialog_process_layout = 0x7f0c0039;

    public static final int dialog_success_layout = 0x7f0c003a;

    public static final int nav_header = 0x7f0c006f;

    public static final int no_profile_found = 0x7f0c0070;

    public static final int single_image_layout = 0x7f0c007e;

    public static final int single_item_layout = 0x7f0c0080;

    public static final int toolbar = 0x7f0c0082;

    private layout() {
    }
  }

  public static final class menu {
    public static final int nav_menu = 0x7f0e0000;

    private menu() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_foreground = 0x7f0f0001;

    public static final int ic_launcher_round = 0x7f0f0002;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f12001d;

    public static final int close = 0x7f120029;

    public static final int open = 0x7f1200ae;

    public static final int rupees_cut = 0x7f1200b5;

    public static final int rupees_on = 0x7f1200b6;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_TwoRingz = 0x7f13026b;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;

    private xml() {
    }
  }
}
