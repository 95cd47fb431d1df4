/*
 * Gives every listed view id a second name by copying the matching R.id value into a static field.
 * The fields are filled once, when the class is initialized, and are plain int copies. The class
 * is abstract and declares no methods, so it only serves as a holder for these static values.
 */
package app.resource;

import com.dradanor.orunningplus.R;

/**
 * Abstract, so it cannot be instantiated directly; all access goes through the static fields.
 */
public abstract class ResourceIds {
  /**
   * Each field takes the R.id value of the same name. They are not final, so code elsewhere could
   * reassign them, and a reassigned field would then disagree with R.id.
   */
  public static int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
  /**
   * The numbered ids run from 0 to 31 and are sorted as strings, not as numbers. For example, _1
   * is followed by _10 through _19, then _2, then _20 through _29, then _3, _30 and _31, and _4
   * through _9 come last. When looking for a given number, search by name rather than by position.
   */
  public static int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
  public static int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
  public static int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
  public static int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
  public static int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
  public static int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
  public static int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
  public static int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
  public static int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
  public static int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
  public static int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
  public static int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
  public static int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
  public static int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
  public static int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
  public static int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
  public static int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
  public static int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
  public static int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
  public static int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
  public static int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
  public static int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
  public static int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
  public static int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
  public static int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
  public static int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
  public static int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
  public static int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
  public static int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
  public static int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
  public static int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
  public static int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
  /**
   * From here the fields continue in case-sensitive alphabetical order. Adding a field in its
   * sorted place keeps the table searchable.
   */
  public static int action0 = R.id.action0;
  public static int action_bar = R.id.action_bar;
  public static int action_bar_activity_content = R.id.action_bar_activity_content;
  public static int action_bar_container = R.id.action_bar_container;
  public static int action_bar_root = R.id.action_bar_root;
  public static int action_bar_spinner = R.id.action_bar_spinner;
  public static int action_bar_subtitle = R.id.action_bar_subtitle;
  public static int action_bar_title = R.id.action_bar_title;
  public static int action_container = R.id.action_container;
  public static int action_context_bar = R.id.action_context_bar;
  public static int action_divider = R.id.action_divider;
  public static int action_image = R.id.action_image;
  public static int action_menu_divider = R.id.action_menu_divider;
  public static int action_menu_presenter = R.id.action_menu_presenter;
  public static int action_mode_bar = R.id.action_mode_bar;
  public static int action_mode_bar_stub = R.id.action_mode_bar_stub;
  public static int action_mode_close_button = R.id.action_mode_close_button;
  public static int action_text = R.id.action_text;
  /**
   * actions and action_text both start with action, but they sort by the character after it:
   * underscore comes before s. That is why the whole action_ block comes before actions.
   */
  public static int actions = R.id.actions;
  public static int activity_chooser_view_content = R.id.activity_chooser_view_content;
  public static int add = R.id.add;
  public static int alertTitle = R.id.alertTitle;
  public static int async = R.id.async;
  /**
   * The banner_ ids sit together because they share a prefix, as do the card_, image_, message_,
   * modal_ and notification_ groups below.
   */
  public static int banner_body = R.id.banner_body;
  public static int banner_content_root = R.id.banner_content_root;
  public static int banner_image = R.id.banner_image;
  public static int banner_root = R.id.banner_root;
  public static int banner_title = R.id.banner_title;
  public static int blocking = R.id.blocking;
  public static int body_scroll = R.id.body_scroll;
  public static int bottom = R.id.bottom;
  /**
   * The browser_actions_ ids form a run of five adjacent fields that share one prefix.
   */
  public static int browser_actions_header_text = R.id.browser_actions_header_text;
  public static int browser_actions_menu_item_icon = R.id.browser_actions_menu_item_icon;
  public static int browser_actions_menu_item_text = R.id.browser_actions_menu_item_text;
  public static int browser_actions_menu_items = R.id.browser_actions_menu_items;
  public static int browser_actions_menu_view = R.id.browser_actions_menu_view;
  public static int button = R.id.button;
  /**
   * buttonPanel follows button because a longer name with the same start sorts after the shorter
   * one. contentPanel after content and customPanel after custom follow the same rule.
   */
  public static int buttonPanel = R.id.buttonPanel;
  public static int cancel_action = R.id.cancel_action;
  public static int card_content_root = R.id.card_content_root;
  public static int card_root = R.id.card_root;
  public static int checkbox = R.id.checkbox;
  public static int checked = R.id.checked;
  public static int chronometer = R.id.chronometer;
  public static int collapse_button = R.id.collapse_button;
  public static int content = R.id.content;
  public static int contentPanel = R.id.contentPanel;
  public static int custom = R.id.custom;
  public static int customPanel = R.id.customPanel;
  public static int decor_content_parent = R.id.decor_content_parent;
  public static int default_activity_button = R.id.default_activity_button;
  public static int dialog_button = R.id.dialog_button;
  public static int edit_query = R.id.edit_query;
  public static int end = R.id.end;
  public static int end_padder = R.id.end_padder;
  public static int expand_activities_button = R.id.expand_activities_button;
  public static int expanded_menu = R.id.expanded_menu;
  public static int forever = R.id.forever;
  public static int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
  public static int gone = R.id.gone;
  public static int group_divider = R.id.group_divider;
  public static int home = R.id.home;
  public static int icon = R.id.icon;
  public static int icon_group = R.id.icon_group;
  public static int image = R.id.image;
  public static int image_content_root = R.id.image_content_root;
  public static int image_root = R.id.image_root;
  public static int image_view = R.id.image_view;
  public static int info = R.id.info;
  public static int invisible = R.id.invisible;
  public static int italic = R.id.italic;
  public static int left = R.id.left;
  /**
   * line1 and line3 are the only line ids listed; no line2 field exists in this table.
   */
  public static int line1 = R.id.line1;
  public static int line3 = R.id.line3;
  public static int listMode = R.id.listMode;
  public static int list_item = R.id.list_item;
  public static int media_actions = R.id.media_actions;
  public static int message = R.id.message;
  public static int message_body = R.id.message_body;
  public static int message_title = R.id.message_title;
  public static int modal_content_root = R.id.modal_content_root;
  public static int modal_root = R.id.modal_root;
  public static int multiply = R.id.multiply;
  public static int none = R.id.none;
  public static int normal = R.id.normal;
  public static int notification_background = R.id.notification_background;
  public static int notification_main_column = R.id.notification_main_column;
  public static int notification_main_column_container = R.id.notification_main_column_container;
  public static int off = R.id.off;
  public static int on = R.id.on;
  public static int packed = R.id.packed;
  public static int parent = R.id.parent;
  public static int parentPanel = R.id.parentPanel;
  public static int percent = R.id.percent;
  public static int primary_button = R.id.primary_button;
  public static int progress_circular = R.id.progress_circular;
  public static int progress_horizontal = R.id.progress_horizontal;
  public static int radio = R.id.radio;
  public static int right = R.id.right;
  public static int right_icon = R.id.right_icon;
  public static int right_side = R.id.right_side;
  public static int screen = R.id.screen;
  public static int scrollIndicatorDown = R.id.scrollIndicatorDown;
  public static int scrollIndicatorUp = R.id.scrollIndicatorUp;
  public static int scrollView = R.id.scrollView;
  /**
   * The search_ ids run in an unbroken block of ten fields.
   */
  public static int search_badge = R.id.search_badge;
  public static int search_bar = R.id.search_bar;
  public static int search_button = R.id.search_button;
  public static int search_close_btn = R.id.search_close_btn;
  public static int search_edit_frame = R.id.search_edit_frame;
  public static int search_go_btn = R.id.search_go_btn;
  public static int search_mag_icon = R.id.search_mag_icon;
  public static int search_plate = R.id.search_plate;
  public static int search_src_text = R.id.search_src_text;
  public static int search_voice_btn = R.id.search_voice_btn;
  public static int secondary_button = R.id.secondary_button;
  public static int select_dialog_listview = R.id.select_dialog_listview;
  public static int shortcut = R.id.shortcut;
  public static int spacer = R.id.spacer;
  public static int split_action_bar = R.id.split_action_bar;
  public static int spread = R.id.spread;
  public static int spread_inside = R.id.spread_inside;
  /**
   * The src_ ids are ordered atop, in, over by the letter after the underscore.
   */
  public static int src_atop = R.id.src_atop;
  public static int src_in = R.id.src_in;
  public static int src_over = R.id.src_over;
  public static int start = R.id.start;
  public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
  public static int submenuarrow = R.id.submenuarrow;
  public static int submit_area = R.id.submit_area;
  public static int tabMode = R.id.tabMode;
  /**
   * The tag_ ids form their own block of eight adjacent fields.
   */
  public static int tag_accessibility_actions = R.id.tag_accessibility_actions;
  public static int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
  public static int tag_accessibility_heading = R.id.tag_accessibility_heading;
  public static int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
  public static int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
  public static int tag_transition_group = R.id.tag_transition_group;
  public static int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
  public static int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
  /**
   * text and text2 are followed by textSpacerNoButtons and textSpacerNoTitle, because letters sort
   * after the end of the shorter name.
   */
  public static int text = R.id.text;
  public static int text2 = R.id.text2;
  public static int textSpacerNoButtons = R.id.textSpacerNoButtons;
  public static int textSpacerNoTitle = R.id.textSpacerNoTitle;
  public static int time = R.id.time;
  public static int title = R.id.title;
  public static int titleDividerNoCustom = R.id.titleDividerNoCustom;
  public static int title_template = R.id.title_template;
  public static int top = R.id.top;
  public static int topPanel = R.id.topPanel;
  public static int unchecked = R.id.unchecked;
  public static int uniform = R.id.uniform;
  public static int up = R.id.up;
  public static int wrap = R.id.wrap;
  /**
   * wrap_content follows wrap for the same reason; it is the last field, so new names later in the
   * alphabet go after it.
   */
  public static int wrap_content = R.id.wrap_content;
}
