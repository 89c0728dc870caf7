/*
 * Copies twenty layout ids out of R.layout into public constants with the same names, so other
 * code can reach them through this one class. Only static members exist, and the private
 * constructor keeps the class from being instantiated.
 */
package unnamed;

import com.jalviria.R;

/**
 * Layout resources by name (the same ids as R.layout).
 */
public final class LayoutIds {
    /**
     * Each constant holds the same value as its R.layout field, so inflating either one loads the
     * same layout file.
     */
    public static final int add_new_member_group_call = R.layout.add_new_member_group_call;
    public static final int call_options_layout = R.layout.call_options_layout;
    public static final int calls_background_view = R.layout.calls_background_view;
    public static final int fragment_multi_image = R.layout.fragment_multi_image;
    public static final int header_listview = R.layout.header_listview;
    public static final int hello_conference_controll_view = R.layout.hello_conference_controll_view;
    public static final int incoming_call_view_new_design = R.layout.incoming_call_view_new_design;
    public static final int invite_via_email = R.layout.invite_via_email;
    public static final int list_item_camera = R.layout.list_item_camera;
    public static final int list_item_image = R.layout.list_item_image;
    public static final int list_item_simple_textview = R.layout.list_item_simple_textview;
    public static final int listiem_choose_account = R.layout.listiem_choose_account;
    public static final int listitem_chat_viewpeople = R.layout.listitem_chat_viewpeople;
    public static final int listitem_taging = R.layout.listitem_taging;
    public static final int lock_room_view = R.layout.lock_room_view;
    public static final int outgoing_audio_call_view_minimized = R.layout.outgoing_audio_call_view_minimized;
    public static final int outgoing_call_livestream = R.layout.outgoing_call_livestream;
    public static final int outgoing_call_security_screen = R.layout.outgoing_call_security_screen;
    public static final int outgoing_confirm_remove_member = R.layout.outgoing_confirm_remove_member;
    public static final int waiting_members_multiple_choice_layout = R.layout.waiting_members_multiple_choice_layout;

    /**
     * Private, so no instance can be made from outside this class.
     */
    private LayoutIds() {
    }
}
