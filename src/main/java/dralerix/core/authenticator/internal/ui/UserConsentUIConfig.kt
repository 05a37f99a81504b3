package dralerix.core.authenticator.internal.ui

/** The texts of the consent dialogs and whether the key choice is shown for a single key. */
class UserConsentUIConfig {
    /**
     * Per the class description, this decides whether the choice is shown when only one key
     * matches.
     */
    var alwaysShowKeySelection = false
    /**
     * The defaults are Korean texts. Set these fields to show other languages.
     */
    var messageKeyguardTitle = "잠금 해제"
    var messageKeyguardDescription = "본인 확인을 위해 화면 잠금을 해제하세요."
    var messageKeyguardNotSetError = "화면 잠금이 설정되어 있지 않습니다."
    var registrationDialogTitle = "새 로그인 키"
    var registrationDialogCreateButtonText = "만들기"
    var registrationDialogCancelButtonText = "취소"
    var selectionDialogTitle = "로그인 키 선택"
    var selectionDialogSelectButtonText = "선택"
    var selectionDialogCancelButtonText = "취소"
    var errorDialogTitle = "인증 오류"
    var errorDialogOKButtonText = "확인"
}
