package app.appset;

/** The rows of the settings list. */
public enum AppSetIndex {
    /**
     * The settings adapter opens the language screen only for kAppLang.
     */
    kAppLang,
    kAppVersion
}
