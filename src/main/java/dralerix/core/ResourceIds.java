/*
 * Holds the SDK's resource ids in nested classes named layout and id, like R's. Each constant
 * takes its value from the app's R field of the same name, so the SDK's dialogs use the app's
 * layouts and views. The class only holds constants and has no behaviour.
 */
package dralerix.core;

import com.mivenix.msaber.echo.R;

/** The SDK's layouts and view ids, which live in the app's resources. */
public final class ResourceIds {

    /**
     * The private constructor means the class is never instantiated; only its static fields are
     * used.
     */
    private ResourceIds() {
    }

    public static final class layout {
        /**
         * Four layouts: registration confirmation, selection confirmation, one selection source
         * row and the verification error dialog.
         */
        public static final int webauthn_registration_conformation_dialog = R.layout.webauthn_registration_conformation_dialog;
        public static final int webauthn_selection_conformation_dialog = R.layout.webauthn_selection_conformation_dialog;
        public static final int webauthn_selection_source_item = R.layout.webauthn_selection_source_item;
        public static final int webauthn_verification_error_dialog = R.layout.webauthn_verification_error_dialog;
    }

    public static final class id {
        /**
         * Fifteen view ids, grouped by prefix: eight for registration confirmation, four for
         * selection and three for the verification error.
         */
        public static final int webauthn_registration_confirmation_cancel_button = R.id.webauthn_registration_confirmation_cancel_button;
        public static final int webauthn_registration_confirmation_ok_button = R.id.webauthn_registration_confirmation_ok_button;
        public static final int webauthn_registration_confirmation_title = R.id.webauthn_registration_confirmation_title;
        public static final int webauthn_registration_key_name = R.id.webauthn_registration_key_name;
        public static final int webauthn_registration_rp = R.id.webauthn_registration_rp;
        public static final int webauthn_registration_rp_icon = R.id.webauthn_registration_rp_icon;
        public static final int webauthn_registration_user_icon = R.id.webauthn_registration_user_icon;
        public static final int webauthn_registration_username = R.id.webauthn_registration_username;
        /**
         * The selection group includes webauthn_selection_sources, a view inside the selection
         * confirmation layout.
         */
        public static final int webauthn_selection_confirmation_cancel_button = R.id.webauthn_selection_confirmation_cancel_button;
        public static final int webauthn_selection_confirmation_ok_button = R.id.webauthn_selection_confirmation_ok_button;
        public static final int webauthn_selection_confirmation_title = R.id.webauthn_selection_confirmation_title;
        public static final int webauthn_selection_sources = R.id.webauthn_selection_sources;
        /**
         * The verification error ids are the ok button, the reason text and the title.
         */
        public static final int webauthn_verification_error_ok_button = R.id.webauthn_verification_error_ok_button;
        public static final int webauthn_verification_error_reason = R.id.webauthn_verification_error_reason;
        public static final int webauthn_verification_error_title = R.id.webauthn_verification_error_title;
    }
}
