package ab.combo.appwall;

public final class R
{
	public static final class anim
	{
		public static final int loading = 0x7f050013;
	}

	public static final class drawable
	{
		public static final int app_wall = 0x7f02005d;
		public static final int appwall_dialog_button1 = 0x7f02005e;
		public static final int appwall_dialog_button2 = 0x7f02005f;
		public static final int appwall_gift_count_bg = 0x7f020060;
		public static final int appwall_item_selector = 0x7f020061;
		public static final int appwall_tip_bg = 0x7f020062;
		public static final int back_button_normal = 0x7f020066;
		public static final int back_button_selected = 0x7f020067;
		public static final int back_button_selector = 0x7f020068;
		public static final int circle = 0x7f02009e;
		public static final int downloadbar = 0x7f0200bc;
		public static final int gift_close = 0x7f0200d9;
		public static final int gift_default_icon = 0x7f0200da;
		public static final int gift_details = 0x7f0200db;
		public static final int gift_empty = 0x7f0200dc;
		public static final int gift_show_tip_background = 0x7f0200dd;
		public static final int icon_gift = 0x7f0200ea;
		public static final int list_focused_holo = 0x7f0200f8;
		public static final int list_longpressed_holo = 0x7f0200f9;
		public static final int list_pressed_holo_dark = 0x7f0200fa;
		public static final int list_selector_background_transition_holo_dark = 0x7f0200fb;
		public static final int list_selector_disabled_holo_dark = 0x7f0200fc;
		public static final int listview_arrow = 0x7f0200fd;
		public static final int new_image = 0x7f020101;
		public static final int selectable_item_bg = 0x7f02013f;
	}

	public static final class id
	{
		public static final int ICON = 0x7f0f002a;
		public static final int IMAGE = 0x7f0f002b;
		public static final int appwall_back = 0x7f0f00a1;
		public static final int appwall_content = 0x7f0f00a3;
		public static final int appwall_details = 0x7f0f00df;
		public static final int appwall_details_1 = 0x7f0f00e0;
		public static final int appwall_dialog_button1 = 0x7f0f00e1;
		public static final int appwall_dialog_button2 = 0x7f0f00e2;
		public static final int appwall_gridview = 0x7f0f00a6;
		public static final int appwall_image = 0x7f0f00dd;
		public static final int appwall_item_ad = 0x7f0f0004;
		public static final int appwall_item_details = 0x7f0f0005;
		public static final int appwall_item_image = 0x7f0f0006;
		public static final int appwall_item_name = 0x7f0f0007;
		public static final int appwall_item_new = 0x7f0f0008;
		public static final int appwall_name = 0x7f0f00de;
		public static final int appwall_progress = 0x7f0f00ca;
		public static final int appwall_title = 0x7f0f00a0;
		public static final int bottomToUp = 0x7f0f0030;
		public static final int commen = 0x7f0f002c;
		public static final int flipClockwise = 0x7f0f0031;
		public static final int giftTitle = 0x7f0f00a2;
		public static final int gift_empty_view = 0x7f0f00a5;
		public static final int gift_link_disclaimer = 0x7f0f00a4;
		public static final int gift_show_close = 0x7f0f00a9;
		public static final int gift_show_image = 0x7f0f00a8;
		public static final int gift_show_tip = 0x7f0f00ab;
		public static final int gift_show_tip_icon = 0x7f0f00aa;
		public static final int iv_des_icon = 0x7f0f00cc;
		public static final int iv_gift_icon = 0x7f0f00e3;
		public static final int iv_gift_loading = 0x7f0f00a7;
		public static final int multipleFirst = 0x7f0f002d;
		public static final int multipleOther = 0x7f0f002e;
		public static final int new_image = 0x7f0f00e4;
		public static final int rightToLeft = 0x7f0f0032;
		public static final int root = 0x7f0f00cb;
		public static final int single = 0x7f0f002f;
		public static final int tv_des_num = 0x7f0f00cd;
		public static final int tv_gift_title = 0x7f0f00e5;
	}

	public static final class layout
	{
		public static final int activity_gift = 0x7f04001d;
		public static final int activity_gift_show = 0x7f04001e;
		public static final int appwall_dialog_progress = 0x7f040027;
		public static final int appwall_icon_view = 0x7f040028;
		public static final int dialog_appwall = 0x7f040038;
		public static final int gift_list_view_item = 0x7f040039;
	}

	public static final class string
	{
		public static final int gift_dialog_go = 0x7f0800e6;
		public static final int gift_dialog_message = 0x7f0800e7;
		public static final int gift_dialog_skip = 0x7f0800e8;
		public static final int gift_disclaimer_text = 0x7f0800e9;
		public static final int gift_empty_tip = 0x7f0800ea;
		public static final int gift_load_failed = 0x7f0800eb;
		public static final int gift_processing = 0x7f0800ec;
		public static final int gift_show_tip = 0x7f0800ed;
		public static final int gift_wall_title = 0x7f0800ee;
	}

	public static final class style
	{
		public static final int appwall_custom_dialog = 0x7f0a0194;
	}
}
